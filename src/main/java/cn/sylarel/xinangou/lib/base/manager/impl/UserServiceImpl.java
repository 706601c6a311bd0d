/*
 * Saves and reads the user's international dialing code through PreferencesUtils in Small's
 * context, and returns "+86" when no code has been saved.
 */
package cn.sylarel.xinangou.lib.base.manager.impl;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.manager.intf.UserService;
import cn.sylarel.xinangou.lib.base.utils.SharedPreferencesKeys;

import net.wequick.small.Small;

public class UserServiceImpl implements UserService, SharedPreferencesKeys {

    @Override
    public void saveCountryCode(String code) {
        PreferencesUtils.putString(Small.getContext(), "INTERNATIONAL_CODE", code);
    }

    @Override
    public String getCountryCode() {
        return PreferencesUtils.getString(Small.getContext(), "INTERNATIONAL_CODE", "+86");
    }
}
