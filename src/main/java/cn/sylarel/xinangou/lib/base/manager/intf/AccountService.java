/*
 * The contract for the signed-in account: session token and login check, the acting role, the
 * supplier's shop, the push client id and notification switch, the IM and user-info refreshes, and
 * the sound setting.
 */
package cn.sylarel.xinangou.lib.base.manager.intf;

import cn.sylarel.xinangou.lib.base.enums.AccountType;
import cn.sylarel.xinangou.lib.base.model.response.MyResponse;
import cn.sylarel.xinangou.lib.base.model.response.SoundSetting;

/**
 * The signed-in account: token, role, shop, push registration, IM and the user's own info.
 */
public interface AccountService {

    void saveToken(String token);

    String getToken();

    boolean isLogin();

    void updateClientId();

    void logOut();

    void refreshIMInfo();

    void refreshUserInfo();

    MyResponse getUserInfo();

    AccountType getAccountType();

    void saveAccountType(AccountType accountType);

    SoundSetting getSoundSetting();

    void removeSoundSetting();

    void saveClientId(String clientId);

    String getClientId();

    boolean getNotifyStatus();

    void setNotifyStatus(boolean notifyStatus);

    void saveShopId(String shopId);

    String getShopId();
}
