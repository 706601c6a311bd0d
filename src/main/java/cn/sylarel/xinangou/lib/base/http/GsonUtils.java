/*
 * One Gson instance reused for all JSON conversion; Gson is thread-safe once built.
 */
package cn.sylarel.xinangou.lib.base.http;

import com.google.gson.Gson;

/**
 * One shared Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String obj2String(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T string2obj(String json, Class<T> clazz) {
        // Gson returns null for null json.
        return GSON.fromJson(json, clazz);
    }
}
