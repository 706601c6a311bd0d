/*
 * Plain stand-in for the NetEase IM SDK (not served): a login with a non-empty account and
 * password succeeds and the status becomes LOGINED; any other fails with code 302.
 */
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {

    public void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            NIMClient.setStatus(StatusCode.UNLOGIN);
            callback.onFailed(302);
        } else {
            NIMClient.setStatus(StatusCode.LOGINED);
            callback.onSuccess(info);
        }
    }

    public void logout() {
        NIMClient.setStatus(StatusCode.UNLOGIN);
    }
}
