/*
 * An OkHttp cookie jar in two layers: the cache holds every cookie and answers requests, while the
 * persistor stores only persistent cookies. The constructor seeds the cache from the persistor, so
 * stored cookies apply from the first request. loadForRequest evicts expired cookies from both
 * layers as it filters. clearSession drops session cookies by reloading from storage, and clear
 * empties both layers.
 */
package cn.sylarel.xinangou.lib.base.http.cookie;

import cn.sylarel.xinangou.lib.base.http.cookie.cache.CookieCache;
import cn.sylarel.xinangou.lib.base.http.cookie.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie jar holding every cookie in memory and the persistent ones also in the persistor, so
 * those survive a new client.
 */
public class PersistentCookieJar implements ClearableCookieJar {
    private final CookieCache mCache;
    private final CookiePersistor mPersistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        mCache = cache;
        mPersistor = persistor;
        mCache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        mCache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        // Session cookies, which have no expiry, live only in memory and are lost with the jar or
        // on clearSession.
        mPersistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        for (Iterator<Cookie> it = mCache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expiry is checked for every cached cookie, not only those matching url. For example,
            // a cookie expiring at 1000 ms is removed when checked at 1001 ms, whatever the
            // request.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expired.add(cookie);
                // Removing through the iterator deletes the entry from the cache's backing map.
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        // Removal is by key, so an expired session cookie the persistor never held costs nothing.
        mPersistor.removeAll(expired);
        return valid;
    }

    @Override
    public synchronized void clearSession() {
        mCache.clear();
        mCache.addAll(mPersistor.loadAll());
    }

    @Override
    public synchronized void clear() {
        mCache.clear();
        mPersistor.clear();
    }
}
