/*
 * Null-returning wrappers around org.json: empty or unparsable text gives null instead of an
 * exception, and getValue reads a key with an unchecked cast.
 */
package com.gartevan.sdk.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 将字符串解析为json 对象
     * @param json json 字符串
     */
    public static JSONObject parseObject(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将字符串解析为json 数组
     * @param json json 字符串
     */
    public static JSONArray parseArray(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T getValue(JSONObject jsonObject,String key){

        if(jsonObject == null){
            return null;
        }
        try{
        // isNull is true both for a missing key and for an explicit JSON null.
        if(jsonObject.isNull(key)){
            return null;
        }else{
            // The cast is unchecked, so a wrong T is not caught here; the ClassCastException
            // appears where the caller uses the result.
            return (T) jsonObject.get(key);
        }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
