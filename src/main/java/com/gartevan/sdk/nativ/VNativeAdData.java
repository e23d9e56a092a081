/*
 * Wraps one ad object from the library loaded by VNativeAdLoader and exposes it as a
 * VNativeAdDataRef. Each getter looks up a public method of the same name on the object's runtime
 * class and converts the result with SdkUtils; a null object or any caught Exception gives "", 0
 * or null instead. Exposure and click calls are forwarded the same way and followed by a
 * statistics report tagged with the slot id, while the listener, lifecycle and binding methods do
 * nothing.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 *  点睛体系直接广告加载数据转换
 */
class VNativeAdData implements VNativeAdDataRef {

    private Object adObject;
    /**
     * Used only in the statistics reports sent from onExposured and onClicked.
     */
    private String adSlotId;

    public VNativeAdData(Object adObject, String adSlotId) {
        this.adObject = adObject;
        this.adSlotId = adSlotId;
    }

    @Override
    public String getTitle() {
        if (adObject == null) {
            return "";
        }
        try {
            Method method = adObject.getClass().getMethod("getTitle");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (adObject == null) {
            return "";
        }
        try {
            Method method = adObject.getClass().getMethod("getDesc");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if (adObject == null) {
            return "";
        }
        try {
            Method method = adObject.getClass().getMethod("getIconUrl");
            String image = SdkUtils.toSafeString(method.invoke(adObject));
            // An empty icon falls back to the main image: an empty icon with an image URL "a.png"
            // gives "a.png", and if both are empty the image value is returned.
            if (TextUtils.isEmpty(image)) {
                return getImgUrl();
            }
            return image;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public String getImgUrl() {
        if (adObject == null) {
            return "";
        }
        try {
            Method method = adObject.getClass().getMethod("getImgUrl");
            return SdkUtils.toSafeString(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getAPPStatus() {
        if (adObject == null) {
            // 0 covers a missing ad, a failed lookup and a real status of 0 alike.
            return 0;
        }
        try {
            Method method = adObject.getClass().getMethod("getAPPStatus");
            return SdkUtils.toInt(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getAdType() {
        if (adObject == null) {
            return 0;
        }
        try {
            Method method = adObject.getClass().getMethod("getAdType");
            return SdkUtils.toInt(method.invoke(adObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onExposured(View view) {
        if (adObject == null) {
            return;
        }
        try {
            // The lookup needs a public onExposured(View); the statistics event is reported only
            // after the reflected call returns, so a failing call reports nothing.
            Method method = adObject.getClass().getMethod("onExposured",new Class[]{View.class});
            method.invoke(adObject, view);
            StatisticsManager.getInstance().reportEvent1004("VadPlugin","2","1",adSlotId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClicked(View clickView) {
        if (adObject == null) {
            return;
        }
        try {
            Method method = adObject.getClass().getMethod("onClicked",new Class[]{View.class});
            method.invoke(adObject, clickView);
            // Same order as onExposured: the click event is reported only when the reflected
            // onClicked returned normally.
            StatisticsManager.getInstance().reportEvent1004("VadPlugin","3","0",adSlotId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getAdLogo() {
        if (adObject == null) {
            return null;
        }
        try {
            Method method = adObject.getClass().getMethod("getAdLogo");
            Object object = method.invoke(adObject);
            // Any non-Bitmap result, null included, gives null.
            if (object != null && object instanceof Bitmap) {
                return (Bitmap)object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //空实现
    @Override
    public void setNativeAdEventListener(NativeAdEventListener eventListener) {
    }

    //空实现
    @Override
    public void resume() {

    }

    //空实现
    @Override
    public void destroy() {

    }

    /**
     * Does nothing, so views passed here are not registered with the ad; exposure and clicks reach
     * it only through onExposured and onClicked.
     */
    @Override
    public void bindAdToView(Context context,  Object containerView, Object adView, List<View> clickableViewList) {
    }
}
