/*
 * Stand-in for the maker's utility library (not served).
 */
package cn.sylarel.android.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean valid(Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }
}
