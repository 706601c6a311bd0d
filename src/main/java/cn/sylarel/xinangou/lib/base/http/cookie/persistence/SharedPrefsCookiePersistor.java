/*
 * Keeps cookies in a private preferences file, keyed by SetCookieCache.keyOf with
 * cookie.toString() as the value. loadAll undoes this: it takes the origin out of the key, parses
 * it as a URL, and reparses the value against it. Because the key matches the cache's key, a newer
 * cookie with the same origin, path and name overwrites the stored one.
 */
package cn.sylarel.xinangou.lib.base.http.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sylarel.xinangou.lib.base.http.cookie.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in a preferences file, each as its Set-Cookie text under its origin and name.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences mPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        mPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            String origin = entry.getKey().substring(0, entry.getKey().lastIndexOf('|'));
            HttpUrl url = HttpUrl.parse(origin);
            // An origin or value that does not parse is skipped, and the rest of the load goes on.
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(SetCookieCache.keyOf(cookie), cookie.toString());
        }
        // commit writes synchronously, so the cookies are on disk before this returns.
        editor.commit();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(SetCookieCache.keyOf(cookie));
        }
        editor.commit();
    }

    @Override
    public void clear() {
        mPreferences.edit().clear().commit();
    }
}
