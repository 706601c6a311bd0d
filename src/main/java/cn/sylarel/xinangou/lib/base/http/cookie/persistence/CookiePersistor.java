package cn.sylarel.xinangou.lib.base.http.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {

    /**
     * Get all cookies from persistence
     *
     * @return All cookie currently persisted
     */
    List<Cookie> loadAll();

    /**
     * Add to persistor all the non expired cookies in the collection
     *
     * @param cookies Cookies to persist
     */
    void saveAll(Collection<Cookie> cookies);

    /**
     * Remove all cookies in the collection from persistor
     *
     * @param cookies Cookies to remove
     */
    void removeAll(Collection<Cookie> cookies);

    /**
     * Clear all cookies from persistence
     */
    void clear();
}
