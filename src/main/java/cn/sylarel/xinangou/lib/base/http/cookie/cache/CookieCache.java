package cn.sylarel.xinangou.lib.base.http.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {

    /**
     * Add all cookies in the collection to the cache
     *
     * @param cookies Cookies to add to cache
     */
    void addAll(Collection<Cookie> cookies);

    /**
     * Clear the cookie cache
     */
    void clear();
}
