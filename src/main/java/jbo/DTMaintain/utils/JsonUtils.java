/*
 * Wraps one shared Gson instance, which is thread-safe, to convert objects to and from JSON.
 */
package jbo.DTMaintain.utils;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
