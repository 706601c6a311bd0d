/*
 * Stand-in for the maker's IM helper library (not served): signs in through the IM stand-in.
 */
package cn.sylarel.android.im.utils;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginHelper {

    public static void login(Context context, String account, String password, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, password), callback);
    }
}
