package cn.sylarel.xinangou.lib.base.manager;

import cn.sylarel.xinangou.lib.base.enums.AccountType;
import cn.sylarel.xinangou.lib.base.manager.impl.AccountServiceImpl;

/**
 * Entry to the account state for the module's screens and helpers. Each call goes to an
 * AccountServiceImpl on the current context, so the state always comes from the preferences.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private AccountServiceImpl service() {
        return new AccountServiceImpl();
    }

    public String getToken() {
        return service().getToken();
    }

    public AccountType getCurrentAccountType() {
        return service().getAccountType();
    }

    public void refreshIMInfo() {
        service().refreshIMInfo();
    }
}
