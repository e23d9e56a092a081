/*
 * Requests one reward video ad over HTTP and plays it in APIRewardVideoActivity. loadAd posts the
 * JSON from buildRequestJson to adUrl and checks the response. The first ad's first meta group and
 * its tracking entries fill metaGroup, downloadInfo and trackInfo, and only then does onAdLoad
 * fire. showAd hands those three objects to the activity as intent extras. internalListener,
 * registered with the activity, relays each event to the app's listener and reports it to
 * StatisticsManager; on a load error it also runs the low-priority Task so a wrapper can move to
 * another ad.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gartevan.sdk.activity.APIRewardVideoActivity;
import com.gartevan.sdk.analytics.DeviceInfo;
import com.gartevan.sdk.analytics.NetworkType;
import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.JsonParser;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.http.HttpClient;
import com.gartevan.sdk.model.AdTrackingBean;
import com.gartevan.sdk.model.DownloadInfo;
import com.gartevan.sdk.model.MetaGroupBean;
import com.gartevan.sdk.model.OPAdModel;
import com.gartevan.sdk.model.TrackInfo;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRewardVideoAd implements RewardVideoAdRef {

    /**
     * 广告请求地址
     */
    public static String adUrl = "https://api.example/b/ads";

    /**
     * Filled only from a load response; isReady and launchActivity both need all three to be
     * non-null.
     */
    private MetaGroupBean metaGroup;
    private DownloadInfo downloadInfo;
    private TrackInfo trackInfo;
    private RewardVideoListener listener;
    /**
     * Run by internalListener.onError after each load error; null until setLoadLowPriorityListener
     * is called.
     */
    private Task loadLowPriorityListener;
    private Activity activity;
    private String adSlotId;

    public ApiRewardVideoAd(Activity activity, String adSlotId, RewardVideoListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.adSlotId = adSlotId;
    }

    @Override
    public VActivityBridge getActivityBridge() {
        return null;
    }

    @Override
    public void setLoadLowPriorityListener(Task t) {
        loadLowPriorityListener = t;
    }

    /**
     * Sits between every event source in this class and the app's listener. Each callback forwards
     * when listener is non-null, and most then report to StatisticsManager under this class's
     * plugin tag with the slot id. The video-error, video-close and ad-close callbacks only
     * forward.
     */
    private RewardVideoListener internalListener = new RewardVideoListener() {
        @Override
        public void onReward() {
            if (listener != null) {
                listener.onReward();
            }
            StatisticsManager.getInstance().reportEvent1002("OPENGadPlugin", "5", "1", adSlotId);
        }

        @Override
        public void onAdLoad() {
            if (listener != null) {
                listener.onAdLoad();
            }
            StatisticsManager.getInstance().reportEvent1002("OPENGadPlugin", "1", "1", adSlotId);
        }

        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdShow();
            }
            StatisticsManager.getInstance().reportEvent1002("OPENGadPlugin", "2", "1", adSlotId);
        }

        @Override
        public void onAdExpose() {
            if (listener != null) {
                listener.onAdExpose();
            }
            StatisticsManager.getInstance().reportEvent1002("OPENGadPlugin", "4", "1", adSlotId);
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
            StatisticsManager.getInstance().reportEvent1002("OPENGadPlugin", "3", "0", adSlotId);
        }

        @Override
        public void onVideoComplete() {
            if (listener != null) {
                listener.onVideoComplete();
            }
            StatisticsManager.getInstance().reportEvent1002("OPENGadPlugin", "6", "1", adSlotId);
        }

        @Override
        public void onVideoError(String msg) {
            if (listener != null) {
                listener.onVideoError(msg);
            }
        }

        @Override
        public void onVideoClose(long closeTime) {
            if (listener != null) {
                listener.onVideoClose(closeTime);
            }
        }

        @Override
        public void onAdClose() {
            if (listener != null) {
                listener.onAdClose();
            }
        }

        // The app gets code 0, with the original AdError's string form followed by the plugin tag
        // as the message, so the original code is not passed on. The app's listener hears about
        // the failure before the fallback Task runs.
        @Override
        public void onError(AdError adError) {
            if (listener != null) {
                listener.onError(new AdError(0, adError + "OPENGadPlugin"));
            }
            if (loadLowPriorityListener != null) {
                loadLowPriorityListener.execute();
            }
            StatisticsManager.getInstance().reportEvent1002("OPENGadPlugin", "1", "2", adSlotId);
        }

        // Left empty; LowPriorityFallbackAd calls onLoadLowPriorityFail on getListener(), which
        // here returns the app's listener, not this one.
        @Override
        public void onLoadLowPriorityFail() {

        }

    };

    @Override
    public void loadAd() {
        loadAd(5000);
    }

    @Override
    public void loadAd(long timeout) {
        // The request body is built before post is called, so device and screen data are read at
        // load time. Each failure path below ends in internalListener.onError with its own code:
        // 91107 when the transport fails, 91108 for an empty body, and 91109 when ad content is
        // missing.
        HttpClient.create().post(new HttpClient.ResponseListener() {
            @Override
            public void onFailure(String msg) {
                internalListener.onError(new AdError(91107, msg));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.i("op onSuccess=" + response);
                if (TextUtils.isEmpty(response)) {
                    internalListener.onError(new AdError(91108, "no ad!"));
                    return;
                }

                // A null parse result is treated like a response with no ads by the check below.
                final OPAdModel opAdModel = JsonParser.fromJson(response, OPAdModel.class);
                // Only the first ad and its first meta group are used. A non-zero error_code, a
                // null or empty ads list, or a null or empty meta group list all end here.
                if (opAdModel == null || opAdModel.getError_code() != 0
                        || opAdModel.getAds() == null || opAdModel.getAds().size() < 1
                        || opAdModel.getAds().get(0).getMeta_group() == null
                        || opAdModel.getAds().get(0).getMeta_group().size() < 1) {
                    internalListener.onError(new AdError(91109, "\u65e0\u5e7f\u544a\u6570\u636e!"));
                    return;
                }
                // If the first load is rejected at the next check, downloadInfo and trackInfo stay
                // null, so isReady stays false even though metaGroup is set.
                metaGroup = opAdModel.getAds().get(0).getMeta_group().get(0);
                List<AdTrackingBean> adTrackingBeanList = opAdModel.getAds().get(0).getAd_tracking();
                // The ad also needs a non-empty video value and at least one tracking entry.
                if (metaGroup == null || TextUtils.isEmpty(metaGroup.getVideo()) || adTrackingBeanList == null || adTrackingBeanList.size() < 1) {
                    internalListener.onError(new AdError(91109, "\u65e0\u5e7f\u544a\u6570\u636e!"));
                    return;
                }

                downloadInfo = new DownloadInfo();
                // metaGroup's clk_url becomes the download URL.
                downloadInfo.setDownUrl(metaGroup.getClk_url());

                trackInfo = new TrackInfo();
                // Routes each tracking entry by its event name. Impression, click and the four
                // video events go to trackInfo; download, install and ACTIVE_END events go to
                // downloadInfo. Entries with any other name are dropped, and a repeated name
                // reaches its setter once per entry, in list order.
                for (AdTrackingBean adTrackingBean : adTrackingBeanList) {
                    if ("AD_IMPRESSION".equals(adTrackingBean.getTracking_event())) {
                        trackInfo.setImpressionBean(adTrackingBean);
                    } else if ("AD_CLICK".equals(adTrackingBean.getTracking_event())) {
                        trackInfo.setClickBean(adTrackingBean);
                    } else if ("DOWN_LOAD_START".equals(adTrackingBean.getTracking_event())) {
                        downloadInfo.setDownStartBean(adTrackingBean);
                    } else if ("DOWN_LOAD_END".equals(adTrackingBean.getTracking_event())) {
                        downloadInfo.setDownEndBean(adTrackingBean);
                    } else if ("INSTALL_START".equals(adTrackingBean.getTracking_event())) {
                        downloadInfo.setInstallStartBean(adTrackingBean);
                    } else if ("INSTALL_END".equals(adTrackingBean.getTracking_event())) {
                        downloadInfo.setInstallEndBean(adTrackingBean);
                    } else if ("VIDEO_AD_START".equals(adTrackingBean.getTracking_event())) {
                        trackInfo.setVideoStartBean(adTrackingBean);
                    } else if ("VIDEO_AD_END".equals(adTrackingBean.getTracking_event())) {
                        trackInfo.setVideoEndBean(adTrackingBean);
                    } else if ("VIDEO_AD_PLAY".equals(adTrackingBean.getTracking_event())) {
                        trackInfo.setVideoPlayBean(adTrackingBean);
                    } else if ("VIDEO_AD_CLOSE".equals(adTrackingBean.getTracking_event())) {
                        trackInfo.setVideoCloseBean(adTrackingBean);
                    } else if ("ACTIVE_END".equals(adTrackingBean.getTracking_event())) {
                        downloadInfo.setActiveBean(adTrackingBean);
                    }
                }
                // Fires only after all three fields are set, so isReady is already true when the
                // app hears of the load.
                internalListener.onAdLoad();

            }
        }, adUrl, buildRequestJson());

    }

    /**
     * Starts the player with the loaded objects; before a successful load it only logs and
     * returns.
     */
    public void launchActivity() {
        if (metaGroup == null || downloadInfo == null || trackInfo == null) {
            LogUtil.e("not ready!");
            return;
        }
        Intent intent = new Intent(activity.getApplicationContext(), APIRewardVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_meta", metaGroup);
        intent.putExtra("extra_download", downloadInfo);
        intent.putExtra("extra_track", trackInfo);
        // The listener is handed over through a static setter before startActivity, so the
        // activity's events reach internalListener, not the app's listener directly.
        APIRewardVideoActivity.setRewardListener(internalListener);
        activity.startActivity(intent);
    }

    @Override
    public void showAd(Activity activity) {
        launchActivity();
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public int getRewardScene() {
        return 0;
    }

    @Override
    public boolean isReady() {
        // True once a load has filled all three fields. Nothing in this class clears them, so it
        // stays true after the ad is shown.
        return downloadInfo != null && trackInfo != null && metaGroup != null;
    }

    @Override
    public RewardVideoListener getListener() {
        return listener;
    }

    /**
     * Builds the ad request: api_version 3.1, the app package name, and a device block with a
     * fixed ANDROID os and os_version 6.0 plus identifiers, IP, vendor, model, connection type and
     * screen pixels. It adds one adslot for adSlotId. A JSONException is only printed, so the body
     * sent holds whatever was put before it.
     */
    private String buildRequestJson() {
        JSONObject jsonObjectRoot = new JSONObject();

        JSONObject jsonApiVersion = new JSONObject();
        JSONObject jsonApp = new JSONObject();
        JSONObject jsonDevice = new JSONObject();
        JSONObject jsonOsVersion = new JSONObject();
        JSONObject jsonScreenSize = new JSONObject();
        JSONObject jsonAdslot = new JSONObject();
        JSONArray jsonArrayAdslots = new JSONArray();

        try {
            jsonApiVersion.put("major", 3);
            jsonApiVersion.put("minor", 1);

            jsonApp.put("app_package_name", activity.getApplication().getPackageName());

            jsonDevice.put("os", "ANDROID");
            jsonOsVersion.put("major", 6);
            jsonOsVersion.put("minor", 0);
            jsonDevice.put("os_version", jsonOsVersion);
            jsonDevice.put("imei", DeviceInfo.getImei(activity));
            jsonDevice.put("android_id", DeviceInfo.getAndroidId(activity));
            jsonDevice.put("ip", DeviceInfo.getIp(activity));
            jsonDevice.put("vendor", DeviceInfo.getVendor());
            jsonDevice.put("model", DeviceInfo.getModel());
            jsonDevice.put("connection_type", NetworkType.getConnectionType(activity));
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            jsonScreenSize.put("width", dm.widthPixels);
            jsonScreenSize.put("height", dm.heightPixels);
            // The same screen size object goes into both device and the adslot, so both carry the
            // display's pixel width and height.
            jsonDevice.put("screen_size", jsonScreenSize);

            jsonAdslot.put("id", adSlotId);
            jsonAdslot.put("screen_size", jsonScreenSize);
            jsonArrayAdslots.put(jsonAdslot);

            jsonObjectRoot.put("request_id", DeviceInfo.getRequestId());
            jsonObjectRoot.put("api_version", jsonApiVersion);
            jsonObjectRoot.put("app", jsonApp);
            jsonObjectRoot.put("device", jsonDevice);
            jsonObjectRoot.put("adslots", jsonArrayAdslots);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjectRoot.toString();
    }
}
