/*
 * Loads template (view-based) native ads from a plugin and forwards their events to a
 * NativeListener. The constructor asks NativeTempletAdLoader for a plugin handle and registers a
 * callback. loadAdWithType later calls loadAD(int) on that handle by reflection, and results
 * arrive through the callback. On every failure path shown, the listener gets onNoAD and the
 * low-priority Task runs if one was set, so a wrapper can move on to another source. Loads,
 * failures, exposures and clicks are reported to StatisticsManager with the cached posId.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.DialogHelper;
import com.gartevan.sdk.nativ.templet.AdSize;
import com.gartevan.sdk.nativ.templet.NativeTempletAdCallback;
import com.gartevan.sdk.nativ.templet.NativeTempletAdLoader;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 广点通拉取信息流广告的封装，不含低优先级广告处理
 *
 */
class GadNativeAd implements NativeAdRef{

    private String posId; //加载广告时的id缓存下
    private NativeListener listener;
    /**
     * Holds only the latest loaded ad; a new load destroys the old one before replacing it, and
     * destroyAd destroys it.
     */
    private NativeTempletAdViewRef templetAd;
    /**
     * Stays null in auto-size mode, which makes the constructor pass -1 for both width and height.
     */
    private AdSize adSize;
    /**
     * Opaque plugin object returned by the loader; when it is null, loadAdWithType fails at once
     * without reflection.
     */
    private Object templetHandle;
    /**
     * Optional fallback, checked for null at each use because setLoadLowPriorityListener may never
     * be called.
     */
    private Task lowPriorityListener;

    /**
     *
     * @param isAutoSize true-广告宽高自适应  false-固定250x250
     */
    public GadNativeAd(boolean isAutoSize, final String appId, final String posId, final NativeListener listener) {
        this.posId = posId;
        // For example, false builds a 250x250 AdSize whose dp width and height go to the loader,
        // while true leaves adSize null and the loader receives -1 and -1.
        if(!isAutoSize){
            adSize = new AdSize(250, 250);
        }
        this.listener = listener;
        // A null handle is not handled here; loadAdWithType checks it before each load.
        templetHandle = NativeTempletAdLoader.loadAdFromPlugin(appId, posId,
                adSize != null ? adSize.getWidthInDp() : -1,
                adSize != null ? adSize.getHeightInDp() : -1,
                new NativeTempletAdCallback() {
                    @Override
                    public void adFailed(AdError error) {
                        if(listener != null){
                            listener.onNoAD(error);
                        }
                        if(lowPriorityListener != null){
                            lowPriorityListener.execute();
                        }
                        // Reported only after both the listener and the fallback have run.
                        StatisticsManager.getInstance().reportEvent1004("GadPlugin", "1", "2", posId);
                    }

                    @Override
                    public void adLoaded(List<NativeTempletAdViewRef> list) {
                        if(list != null && list.size() > 0){
                            // Only the first ad in the list is kept, and the previous ad is
                            // destroyed before it is replaced. An empty list is a failed load.
                            if (templetAd != null) {
                                templetAd.destroy();
                            }
                            templetAd = list.get(0);
                        } else {
                            // Reuses adFailed so an empty result takes the same listener, fallback
                            // and report path; the return keeps the success report from also being
                            // sent.
                            adFailed(new AdError(91108, "no ad!"));
                            return;
                        }
                        // Guards against a null first element in the list, in which case neither
                        // onADLoaded nor any other listener call is made.
                        if(listener != null && templetAd != null){
                            listener.onADLoaded(templetAd);
                        }
                        StatisticsManager.getInstance().reportEvent1004("GadPlugin", "1", "1", posId);
                    }

                    @Override
                    public void adExposed(NativeTempletAdViewRef templetAdViewRef) {
                        StatisticsManager.getInstance().reportEvent1004("GadPlugin", "2", "1", posId);
                    }

                    @Override
                    public void adClicked(NativeTempletAdViewRef templetAdViewRef) {
                        if(listener != null){
                            listener.onClick();
                        }
                        // DialogHelper is notified even when no listener is set.
                        DialogHelper.onClick();
                        StatisticsManager.getInstance().reportEvent1004("GadPlugin", "3", "0", posId);
                    }

                    // This and the remaining callbacks are accepted and ignored.
                    @Override
                    public void renderSucceeded(NativeTempletAdViewRef templetAdViewRef) {

                    }

                    @Override
                    public void renderFailed(NativeTempletAdViewRef templetAdViewRef) {

                    }

                    @Override
                    public void adClosed(NativeTempletAdViewRef templetAdViewRef) {

                    }

                    @Override
                    public void leftApplication(NativeTempletAdViewRef templetAdViewRef) {

                    }

                    @Override
                    public void openOverlay(NativeTempletAdViewRef templetAdViewRef) {

                    }

                    @Override
                    public void closeOverlay(NativeTempletAdViewRef templetAdViewRef) {

                    }
                });
    }

    /**
     * Calls loadAD(int) on the plugin handle through reflection. If the plugin returned no handle
     * or the call fails, the listener gets onNoAD and the low-priority Task runs.
     */
    public void loadAdWithType(int adCnt) {
        if(templetHandle == null){
            if(listener != null){
                listener.onNoAD(new AdError(91100, "GadPlugin请求广告失败!"));
            }
            if(lowPriorityListener != null){
                lowPriorityListener.execute();
            }
            return;
        }
        try {
            // Looked up on the handle's runtime class on every call; a missing method, an access
            // error, or an exception thrown inside loadAD all end in the catch below.
            Method loadAD = templetHandle.getClass().getMethod("loadAD", int.class);
            loadAD.invoke(templetHandle, adCnt);
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null){
                // The message is the exception's toString, so the listener sees its class name and
                // text.
                listener.onNoAD(new AdError(91100, String.valueOf(e)));
            }
            if(lowPriorityListener != null){
                lowPriorityListener.execute();
            }
        }
    }

    /**
     * Destroys the current templetAd, if any.
     */
    @Override
    public void destroyAd() {
        if (templetAd != null) {
            templetAd.destroy();
        }
    }

    @Override
    public void loadAD() {
        // Requests a single ad; adLoaded keeps only the first element of any list anyway.
        loadAdWithType(1);
    }

    @Override
    public void setLoadLowPriorityListener(Task lowPriorityListener) {
        // NativeAdWrapper registers itself here so it can run the next source when this one fails.
        this.lowPriorityListener = lowPriorityListener;
    }

    @Override
    public NativeListener getListener() {
        return this.listener;
    }

}
