/*
 * Wraps a plugin file object and reads its URL and MD5 through reflective getUrl and getMd5 calls.
 * Both return an empty string when the object is null or the call throws.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.Method;

class ReflectiveNativeAdFile implements ONativeAdFileRef {

    private Object fileObject;

    public ReflectiveNativeAdFile(Object fileObj) {
        fileObject = fileObj;
    }
    @Override
    public String getUrl() {
        if(fileObject == null) return "";
        Method method = null;
        try {
            // The method is looked up again on every call; nothing is cached between calls.
            method = fileObject.getClass().getMethod("getUrl");
            return SdkUtils.toSafeString(method.invoke(fileObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getMd5() {
        if(fileObject == null) return "";
        Method method = null;
        try {
            method = fileObject.getClass().getMethod("getMd5");
            return SdkUtils.toSafeString(method.invoke(fileObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
