/*
 * Keeps the signed-in account's state on the device and syncs it with the server and the NIM SDK.
 * Token, account type and shop id are written both to the "common" SharedPreferences and through
 * PreferencesUtils, while every getter reads only through PreferencesUtils. isLogin rests on the
 * stored token, and refreshIMInfo and getSoundSetting both depend on it. The stored account type
 * picks both the role code sent to the server and the key under which user info is cached, so
 * saveAccountType should run before refreshUserInfo or getUserInfo. Network calls go through
 * ApiService on io schedulers and report back only by writing preferences or logging in to IM.
 */
package cn.sylarel.xinangou.lib.base.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.sylarel.android.im.utils.LoginHelper;
import cn.sylarel.android.utils.PackageUtils;
import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.enums.AccountType;
import cn.sylarel.xinangou.lib.base.http.ApiService;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.MessageManager;
import cn.sylarel.xinangou.lib.base.manager.intf.AccountService;
import cn.sylarel.xinangou.lib.base.model.request.UpdatePushRequest;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.MyResponse;
import cn.sylarel.xinangou.lib.base.model.response.NimResponse;
import cn.sylarel.xinangou.lib.base.model.response.SoundSetting;
import cn.sylarel.xinangou.lib.base.utils.RetryWithDelay;
import cn.sylarel.xinangou.lib.base.utils.SharedPreferencesKeys;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import net.wequick.small.Small;

/**
 * Implements SharedPreferencesKeys so the KEY_ constants used in logOut and refreshUserInfo
 * resolve without qualification.
 */
public class AccountServiceImpl implements AccountService, SharedPreferencesKeys {
    /**
     * Taken once from Small at construction; every PreferencesUtils read and write goes through
     * it, while writes to the "common" SharedPreferences fetch Small.getContext() afresh.
     */
    private Context mContext;

    public AccountServiceImpl() {
        this.mContext = Small.getContext();
    }

    @Override
    public void saveToken(String token) {
        // The token goes to two stores: the "common" SharedPreferences, committed synchronously,
        // and PreferencesUtils; getToken, and so isLogin, read only the latter.
        SharedPreferences sp = Small.getContext().getSharedPreferences("common", Context.MODE_PRIVATE);
        sp.edit().putString("TOKEN", token).commit();
        PreferencesUtils.putString(mContext, "TOKEN", token);
    }

    @Override
    public String getToken() {
        // Returns "" when no token is stored, which isLogin treats as signed out.
        return PreferencesUtils.getString(mContext, "TOKEN", "");
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    @Override
    public void updateClientId() {
        String clientId = getClientId();
        // Nothing is sent until a push client id has been saved with saveClientId; without one the
        // call does nothing.
        if (!TextUtils.isEmpty(clientId)) {
            ApiService apiService = HttpClientManager.getInstance().getApiService(ApiService.class);

            UpdatePushRequest request = new UpdatePushRequest();
            request.setAppVersion(PackageUtils.getVersionName(mContext));
            request.setSystemVersion(Build.VERSION.RELEASE);
            request.setClientId(clientId);
            request.setDid(ParamsManager.getIMEI());
            request.setRoleType(getAccountType().getCode());
            // The flag is inverted: a notify status of true sends "0", while false, which is also
            // the default when unset, sends "1".
            request.setMobileSetting(getNotifyStatus() ? "0" : "1");

            StringBuilder buffer = new StringBuilder();
            // Brand and model are joined with no separator, so BRAND "ab" and MODEL "cd" give
            // "abcd".
            buffer.append(Build.BRAND).append(Build.MODEL);
            request.setMobileBrand(buffer.toString());

            // The call is fire-and-forget: onNext ignores the result, and no local state changes
            // whether the call succeeds or fails.
            apiService.updateClientId(ParamsManager.composeParams("mtop.app.addOrUpdateDeviceInfo", request))
                    .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                    .subscribe(new BaseSubscriber<HttpResult<Object>>() {
                        @Override
                        public void onNext(HttpResult<Object> objectHttpResult) {

                        }
                    });
        }
    }

    @Override
    public void logOut() {
        SharedPreferences sp = Small.getContext().getSharedPreferences("common", Context.MODE_PRIVATE);
        // Removal runs on both stores the save methods use: the "common" SharedPreferences,
        // committed synchronously, and then PreferencesUtils for each listed key.
        sp.edit().remove(KEY_TOKEN).remove(KEY_SHOP_ID).commit();
        for (String key : new String[]{KEY_TOKEN, KEY_SHOP_ID, KEY_SOUND_SETTING, KEY_USER_INFO, KEY_BUYER_INFO}) {
            PreferencesUtils.remove(mContext, key);
        }
        NIMClient.getService(AuthService.class).logout();
    }

    @Override
    public void refreshIMInfo() {
        // Requires a stored token; when the user is signed out, nothing is fetched.
        if (isLogin()) {
            Logger.d("用户已登录情况，刷新IM账户信息");
            ApiService apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
            // The empty map is passed to composeParams with the method name mtop.im.getUserIMInfo;
            // the request has no fields of its own.
            Map<String, Object> params = new HashMap();
            params = ParamsManager.composeParams("mtop.im.getUserIMInfo", params);

            // HttpResultFunc unwraps the HttpResult into a NimResponse, and retryWhen with
            // RetryWithDelay(3, 5 * 1000) controls how the whole request is resubscribed after an
            // error before the error reaches the subscriber.
            apiService.getUserIMInfo(params).flatMap(new HttpResultFunc<NimResponse>()).retryWhen(new RetryWithDelay(3, 5 * 1000))
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(new BaseSubscriber<NimResponse>() {
                        @Override
                        public void onNext(NimResponse nimResponse) {
                            if (nimResponse != null) {
                                Logger.d("获取IM账号和密码成功：" + nimResponse.getAccid());
                                Logger.d("get IM account and password success!：" + nimResponse.getAccid());
                                StatusCode status = NIMClient.getStatus();
                                // Logging in again is skipped while the SDK is already LOGINED or
                                // LOGINING, so repeated calls do not start parallel logins; in
                                // that branch only the message count is refreshed.
                                if (status != StatusCode.LOGINED && status != StatusCode.LOGINING) {
                                    LoginHelper.login(mContext, nimResponse.getAccid(), nimResponse.getPwd(), new RequestCallback<LoginInfo>() {
                                        @Override
                                        public void onSuccess(LoginInfo loginInfo) {
                                            // The message count is refreshed only after a
                                            // successful login; failures and exceptions just log
                                            // the code or the throwable.
                                            MessageManager.getInstance().refreshMessageCount();
                                            Logger.d("WY", "网易云信登录成功");
                                            Logger.d("WY", "Chat IM is login success！");
                                            Log.d("WY", "网易云信登录成功");
                                        }

                                        @Override
                                        public void onFailed(int i) {
                                            Logger.d("WY", "网易云信登录失败错误码：" + i);
                                            Logger.d("WY", "Chat IM is fail：" + i);
                                            Log.d("WY", "网易云信登录失败错误码：" + i);
                                        }

                                        @Override
                                        public void onException(Throwable throwable) {
                                            Logger.d("WY", "网易云信登录失败异常：" + throwable);
                                            Logger.d("WY", "Chat IM is Exception：" + throwable);
                                            Log.d("WY", "网易云信登录失败异常：" + throwable);
                                        }
                                    });
                                } else {
                                    MessageManager.getInstance().refreshMessageCount();
                                    Logger.d("当前已经登录，不需要重复登录");
                                }
                            }
                        }
                    });

        }
    }

    @Override
    public void refreshUserInfo() {
        String key = null;
        // SUPPLIER caches under KEY_USER_INFO and PURCHASING under KEY_BUYER_INFO, the same
        // mapping getUserInfo reads back; any other type leaves key null, and nothing is fetched.
        switch (getAccountType()) {
            case SUPPLIER:
                key = KEY_USER_INFO;
                break;
            case PURCHASING:
                key = KEY_BUYER_INFO;
                break;
            default:
                break;
        }
        if (key != null) {
            fetchUserInfo(key);
        }
    }

    /**
     * Asks for the user's own info in the current role and keeps it under key.
     */
    private void fetchUserInfo(final String key) {
        // roleType is read from the stored account type at call time, so it matches the key chosen
        // by refreshUserInfo unless the type is changed in between.
        Map<String, Object> params = new HashMap<>();
        params.put("roleType", getAccountType().getCode());
        HttpClientManager.getInstance().getApiService(ApiService.class)
                .getUserInfo(ParamsManager.composeParams("mtop.user.getMyInfo", params))
                .flatMap(new HttpResultFunc<MyResponse>())
                .compose(SchedulersCompat.<MyResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<MyResponse>() {
                    @Override
                    public void onNext(MyResponse response) {
                        // Each success overwrites the cached object under key; an error never
                        // reaches onNext, so any earlier cached value stays.
                        PreferencesUtils.putObject(mContext, key, response);
                    }
                });
    }

    @Override
    public MyResponse getUserInfo() {
        // Returns null for account types other than SUPPLIER and PURCHASING, and otherwise
        // whatever PreferencesUtils.getObject yields, including when nothing has been cached yet.
        AccountType type = getAccountType();
        if (type == AccountType.SUPPLIER) {
            return (MyResponse) PreferencesUtils.getObject(mContext, KEY_USER_INFO);
        } else if (type == AccountType.PURCHASING) {
            return (MyResponse) PreferencesUtils.getObject(mContext, KEY_BUYER_INFO);
        }
        return null;
    }


    @Override
    public AccountType getAccountType() {
        // Reads only the PreferencesUtils copy, and AccountType.valueOfCode maps the stored code
        // back to an AccountType.
        String accountType = PreferencesUtils.getString(mContext, "ACCOUNT_TYPE");
        return AccountType.valueOfCode(accountType);
    }

    @Override
    public void saveAccountType(AccountType accountType) {
        SharedPreferences sp = Small.getContext().getSharedPreferences("common", Context.MODE_PRIVATE);
        // accountType must be non-null because getCode() is called on it; like the token, the code
        // goes to both stores.
        sp.edit().putString("ACCOUNT_TYPE", accountType.getCode()).commit();
        PreferencesUtils.putString(mContext, "ACCOUNT_TYPE", accountType.getCode());
    }

    @Override
    public SoundSetting getSoundSetting() {
        // When the user is signed out, any stored sound setting is deleted before null is
        // returned, so a later login does not inherit the previous account's setting.
        if (isLogin()) {
            return (SoundSetting) PreferencesUtils.getObject(mContext, "SOUND_SETTING");
        } else {
            removeSoundSetting();
            return null;
        }
    }

    @Override
    public void removeSoundSetting() {
        PreferencesUtils.remove(mContext, "SOUND_SETTING");
    }

    @Override
    public void saveClientId(String clientId) {
        // Stored only through PreferencesUtils; a non-empty value here is what lets updateClientId
        // send anything.
        PreferencesUtils.putString(mContext, "CLIENT_ID", clientId);
    }

    @Override
    public String getClientId() {
        return PreferencesUtils.getString(mContext, "CLIENT_ID");
    }

    @Override
    public boolean getNotifyStatus() {
        // Defaults to false when never set, and updateClientId sends that as "1".
        return PreferencesUtils.getBoolean(mContext, "NOTIFY_STATUS", false);
    }

    @Override
    public void setNotifyStatus(boolean notifyStatus) {
        PreferencesUtils.putBoolean(mContext, "NOTIFY_STATUS", notifyStatus);
    }

    @Override
    public void saveShopId(String shopId) {
        SharedPreferences sp = Small.getContext().getSharedPreferences("common", Context.MODE_PRIVATE);
        // Written to both stores like the token, with a synchronous commit to "common".
        sp.edit().putString("SHOP_ID", shopId).commit();
        PreferencesUtils.putString(mContext, "SHOP_ID", shopId);
    }

    @Override
    public String getShopId() {
        return PreferencesUtils.getString(mContext, "SHOP_ID");
    }
}
