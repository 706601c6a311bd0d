package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;

import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.cookie.persistence.SharedPrefsCookiePersistor;

import com.tencent.smtt.sdk.CookieManager;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Hands the cookies the HTTP client kept for the server to the web view, so pages share the
 * session.
 */
public class CookieUtils {

    public static void setCookie(Context context) {
        String serverUrl = HttpClientManager.getInstance().getServerUrl();
        HttpUrl url = HttpUrl.parse(serverUrl);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : new SharedPrefsCookiePersistor(context).loadAll()) {
            if (cookie.matches(url)) {
                cookieManager.setCookie(serverUrl, cookie.toString());
            }
        }
    }
}
