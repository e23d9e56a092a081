/*
 * Implements GNativeADDataRef over a plugin ad object by calling same-named methods through
 * reflection. Every getter follows one pattern. It returns a default when the object is null,
 * otherwise looks the method up by name on the object's runtime class and converts the result with
 * SdkUtils. On any exception it prints the stack trace and returns the default: "", 0, false or an
 * empty list. onExposured and onClicked forward to the plugin with a placeholder View and then
 * report the event with adId to StatisticsManager. bindAdToView, destroy, resume and
 * setNativeAdEventListener do nothing.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.util.SdkUtils;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射调用gdt的接口 实现{@link GNativeADDataRef}
 *
 */
class ReflectiveNativeAdData implements GNativeADDataRef{

    /**
     * The plugin's ad instance; when it is null, every method returns its default without
     * reflection.
     */
    private Object adObject;
    /**
     * Built lazily from the GadPlugin context on the first exposure or click, then shared by both.
     */
    private View placeholderView;
    /**
     * Identifier sent with the exposure and click reports.
     */
    private String adId;


    protected ReflectiveNativeAdData(Object adObj, String adId) {
        adObject = adObj;
        this.adId = adId;
    }

    @Override
    public Object getObj() {
        return adObject;
    }

    @Override
    public String getTitle() {
        if(adObject == null) return "";
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getTitle");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if(adObject == null) return "";
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getDesc");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if(adObject == null) return "";
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getIconUrl");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getImgUrl() {
        if(adObject == null) return "";
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getImgUrl");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public List<String> getImgList() {
        // Returns a new empty list, never a shared one, when the object is null or the call fails.
        if(adObject == null) return new ArrayList<String>();
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getImgList");
            // Unchecked cast: the list is returned as the plugin built it, its elements are not
            // checked to be Strings, and a null result is passed through as null.
            return (List<String>) method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

    @Override
    public int getAdPatternType() {
        if(adObject == null) return 0;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getAdPatternType");
            return SdkUtils.toInt(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isAPP() {
        if(adObject == null) return false;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("isAPP");
            return SdkUtils.toBoolean(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Binding is not forwarded to the plugin.
     */
    @Override
    public void bindAdToView(Context context, Object containerView, Object adView, List<View> clickableViewList) {
    }

    @Override
    public void onExposured(View view) {
        if(adObject == null) return;
        try {
            // The caller's view argument is not passed on. The plugin always receives
            // placeholderView, which is built from the plugin's own context.
            if(placeholderView == null){
                placeholderView = new View(RePlugin.fetchContext("GadPlugin"));
            }
            Method method = adObject.getClass().getMethod("onExposured", View.class);
            // The report follows inside the same try, so it is sent only if the plugin call
            // returned without throwing.
            method.invoke(adObject, placeholderView);
            StatisticsManager.getInstance().reportEvent1004("GadPlugin", "2", "1", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClicked(View view) {
        if(adObject == null) return;
        try {
            // Reuses the placeholder that onExposured may already have built.
            if(placeholderView == null){
                placeholderView = new View(RePlugin.fetchContext("GadPlugin"));
            }
            Method method = adObject.getClass().getMethod("onClicked", View.class);
            method.invoke(adObject, placeholderView);
            // As with exposure, the click is reported only after the plugin call returns normally.
            StatisticsManager.getInstance().reportEvent1004("GadPlugin", "3", "0", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No plugin call is made, so the plugin object is left as it is.
     */
    @Override
    public void destroy() {

    }

    @Override
    public int getAPPStatus() {
        if(adObject == null) return 0;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getAPPStatus");
            return SdkUtils.toInt(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getProgress() {
        if(adObject == null) return 0;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getProgress");
            return SdkUtils.toInt(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDownloadCount() {
        if(adObject == null) return 0;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getDownloadCount");
            return SdkUtils.toLong(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getAPPScore() {
        if(adObject == null) return 0;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getAPPScore");
            return SdkUtils.toInt(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public double getAPPPrice() {
        if(adObject == null) return 0.0;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getAPPPrice");
            return SdkUtils.toDouble(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void negativeFeedback() {
        if(adObject == null) return;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("negativeFeedback");
            // Any value returned by the plugin call is discarded.
            method.invoke(adObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equalsAdData(GNativeADDataRef gNativeADDataRef) {
        // Every null combination ends as false, either through this early return or through the
        // exception caught below.
        if(adObject == null && gNativeADDataRef != null && gNativeADDataRef.getObj() != null) return false;
        try {
            // getMethod matches parameter types exactly, so a plugin method declared with a
            // supertype of the argument's runtime class is not found and the result is false.
            Method method = adObject.getClass().getMethod("equalsAdData", gNativeADDataRef.getObj().getClass());
            return SdkUtils.toBoolean(method.invoke(adObject, gNativeADDataRef.getObj()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void setNativeAdEventListener(NativeAdEventListener listener) {

    }

}
