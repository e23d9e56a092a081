/*
 * Implements ONativeAdDataRef over a plugin ad object by calling same-named methods through
 * reflection. Each call returns a default when the object is null or a call throws: "", 0, false,
 * or null for file results. File results are wrapped: the list getters wrap each element in a
 * ReflectiveNativeAdFile, and the logo getter wraps its single object. onExposured and onClicked
 * delegate to onAdShow and onAdClick, which pass the caller's view to the plugin and report the
 * event under the OadPlugin tag with posId. destroy, bindAdToView, resume and
 * setNativeAdEventListener do nothing.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link ONativeAdDataRef} 的反射代理类
 *
 */
class ReflectiveONativeAdData implements ONativeAdDataRef{

    /**
     * When this is null, every accessor returns its default without reflection.
     */
    private Object adObject;
    /**
     * Sent with each show and click report.
     */
    private String posId;

    public ReflectiveONativeAdData(Object obj, String posId) {
        adObject = obj ;
        this.posId = posId;
    }

    @Override
    public void destroy() {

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
    public List<ONativeAdFileRef> getIconFiles() {
        // The list and logo getters default to null instead of an empty value, so callers must
        // check for null.
        if(adObject == null) return null;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getIconFiles");
            Object rs = method.invoke(adObject);
            // A non-List or null result gives null, while an empty List gives a new empty list.
            // Elements are wrapped as they are, so a null element becomes a wrapper whose getters
            // return "".
            if(rs != null && rs instanceof List){
                List<?> list = (List<?>) rs;
                List<ONativeAdFileRef> mList = new ArrayList<ONativeAdFileRef>();
                for(Object obj : list){
                    mList.add(new ReflectiveNativeAdFile(obj));
                }
                return mList;
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getIconUrl(){
        // Built from getIconFiles, so each call makes a reflective call and a fresh wrapper list.
        // It returns null when there are no icons or the read fails; otherwise it returns the
        // first file's URL, which is "" if that read fails.
        List<ONativeAdFileRef> list = getIconFiles();
        if(list != null && list.size() > 0){
            return list.get(0).getUrl();
        }
        return null;
    }

    @Override
    public List<ONativeAdFileRef> getImgFiles() {
        if(adObject == null) return null;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getImgFiles");
            Object rs = method.invoke(adObject);
            // Follows the same null and wrapping rules as getIconFiles.
            if(rs != null && rs instanceof List){
                List<?> list = (List<?>) rs;
                List<ONativeAdFileRef> mList = new ArrayList<ONativeAdFileRef>();
                for(Object obj : list){
                    mList.add(new ReflectiveNativeAdFile(obj));
                }
                return mList;
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void bindAdToView(Context context, Object viewGroup, Object layoutParams, List<View> otherViews) {

    }

    @Override
    public void onAdShow(View view) {
        if(adObject == null) return;
        try {
            Method method = adObject.getClass().getMethod("onAdShow", View.class);
            method.invoke(adObject, view);
            // Reported only after the plugin call returns without throwing.
            StatisticsManager.getInstance().reportEvent1004("OadPlugin", "2", "1", posId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExposured(View view) {
        // The common exposure entry point maps onto onAdShow, so a show is forwarded and reported
        // once whichever name is used.
        onAdShow(view);
    }

    @Override
    public void onAdClick(View view) {
        if(adObject == null) return;
        try {
            Method method = adObject.getClass().getMethod("onAdClick", View.class);
            method.invoke(adObject, view);
            StatisticsManager.getInstance().reportEvent1004("OadPlugin", "3", "0", posId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClicked(View view) {
        // The same mapping applies to clicks, through onAdClick.
        onAdClick(view);
    }

    @Override
    public int getCreativeType() {
        if(adObject == null) return 0;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getCreativeType");
            return SdkUtils.toInt(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getInteractionType() {
        if(adObject == null) return 0;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getInteractionType");
            return SdkUtils.toInt(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ONativeAdFileRef getLogoFile() {
        if(adObject == null) return null;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getLogoFile");
            Object rs = method.invoke(adObject);
            // A null logo gives null instead of a wrapper around null.
            if(rs != null){
                return new ReflectiveNativeAdFile(rs);
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isAdValid() {
        if(adObject == null) return false;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("isAdValid");
            return SdkUtils.toBoolean(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getExtra() {
        if(adObject == null) return "";
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getExtra");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getClickBnText() {
        if(adObject == null) return "";
        Method method = null;
        try {
            method = adObject.getClass().getMethod("getClickBnText");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean launchApp() {
        if(adObject == null) return false;
        Method method = null;
        try {
            method = adObject.getClass().getMethod("launchApp");
            return SdkUtils.toBoolean(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isCurrentApp(String packageName) {
        if(adObject == null) return false;
        Method method = null;
        try {
            // Looked up with a String parameter, so the plugin method must take exactly String; a
            // null packageName is passed through to it unchanged.
            method = adObject.getClass().getMethod("isCurrentApp", String.class);
            return SdkUtils.toBoolean(method.invoke(adObject, packageName));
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
