package cn.sylarel.xinangou.lib.base.http.cookie;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    /**
     * Clear all saved cookies.
     */
    void clear();

    /**
     * Clear all [Inner Cookie Jar] session cookies without touching the persisted cookies.
     */
    void clearSession();
}
