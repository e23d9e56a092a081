/*
 * Null-tolerant helpers that read one JSON value or parse a string, returning null instead of
 * throwing.
 */
package com.gartevan.statictisc.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 安全获取json值
     *
     * @param key String
     */
    public static <T> T getValue(JSONObject object, String key) {
        if (object == null) {
            return null;
        }

        try {
            if (!object.isNull(key)) {
                // The cast is unchecked because of erasure, so a wrong type fails at the caller's
                // assignment rather than in this catch; missing keys and JSON null both give null.
                return (T) object.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析为jsonObject
     */
    public static JSONObject parseJson(String string) {
        if (TextUtils.isEmpty(string)) return null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
