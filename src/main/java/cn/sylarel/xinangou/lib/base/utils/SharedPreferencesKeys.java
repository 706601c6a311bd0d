/*
 * Names the keys under which settings, account data and guide flags are stored in
 * SharedPreferences. As interface fields, each is implicitly public, static and final.
 */
package cn.sylarel.xinangou.lib.base.utils;

public interface SharedPreferencesKeys {

    String KEY_NOTIFY_STATUS = "NOTIFY_STATUS";
    String KEY_PUSH_SETTING = "PUSH_SETTING";
    String KEY_SOUND_SETTING = "SOUND_SETTING";
    /**
     * The stored key is "CHANGE_STATUS", which differs from the constant's name, so that string is
     * what persists.
     */
    String KEY_CHANGE_IDENTITY = "CHANGE_STATUS";
    String KEY_CRASH_LOG = "CRASH_LOG";
    String KEY_USER_INFO = "USER_INFO";
    String KEY_SHOP_ID = "SHOP_ID";
    String KEY_TOKEN = "TOKEN";
    String KEY_CLIENTID = "CLIENT_ID";
    String KEY_BUYER_INFO = "USER_BUYINFO";
    String KEY_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    String KEY_SHOP_RED = "SHOP_RED";
    String KEY_PAY_RED = "PAY_RED";
    String KEY_STORE_GUIDE = "STORE_GUIDE";

    String KEY_SPLASH_SUPPLIER = "SPLASH_SUPPLIER";
    String KEY_SPLASH_PURCHASING = "SPLASH_PURCHASING";

    String KEY_INTERNATIONAL_CODE = "INTERNATIONAL_CODE";
}
