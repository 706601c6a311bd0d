package cn.sylarel.xinangou.lib.base.manager;

import cn.sylarel.xinangou.lib.base.manager.impl.AccountServiceImpl;

/**
 * The shop of the signed-in supplier, as AccountServiceImpl saves it.
 */
public class ShopManager {
    private static final ShopManager INSTANCE = new ShopManager();

    public static ShopManager getInstance() {
        return INSTANCE;
    }

    public String getShopId() {
        return new AccountServiceImpl().getShopId();
    }
}
