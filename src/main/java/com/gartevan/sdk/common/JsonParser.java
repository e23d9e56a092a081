package com.gartevan.sdk.common;

import com.google.gson.Gson;

/**
 * JSON 转对象 (Gson)，字段名与 JSON 的键一致
 */
public class JsonParser {

    /**
     * One shared instance; Gson is thread-safe, so concurrent calls may share it.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns null when the text is not valid JSON for cls.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        // Every parse failure is logged and becomes null, so callers must check for null.
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
