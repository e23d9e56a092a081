package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;

class GdtBannerAd implements BannerAdRef {
    private Object ad;
    private BannerAdListener adListener;
    private int refreshInterval = 30;
    private Task lowPriorityListener;
    private String posId;

    public GdtBannerAd(Activity activity, String appId, String posId, BannerAdListener listener) {
        this.posId = posId;
        setAdListener(listener);
        BannerPluginBridge.startGadBannerActivity(activity, AdConfig.gadAppId, posId);
    }

    @Override
    public void setAdListener(final BannerAdListener listener) {
        this.adListener = listener;
        BannerPluginBridge.setGadBannerListener(new BannerAdCallback() {
            @Override
            public void onAdReady() {
                if (listener != null) {
                    listener.onAdReady();
                }
                StatisticsManager.getInstance().reportEvent1005("GadPlugin", "1", "1", posId);
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                StatisticsManager.getInstance().reportEvent1005("GadPlugin", "2", "1", posId);
            }

            @Override
            public void onAdFailed(AdError error) {
                if (listener != null) {
                    listener.onAdFailed(error == null ? "未知错误!" : (error.getErrorMsg() + error.getErrorCode()));
                }
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1005("GadPlugin", "1", "2", posId);
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1005("GadPlugin", "3", "0", posId);

            if (ad != null && ad instanceof View) {
                View v = (View) ad;
                if (v.getParent() != null) {
                    ViewGroup vg = (ViewGroup) v.getParent();
                    vg.removeView(v);
                }
            }
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpenOverlay() {

            }

            @Override
            public void onAdCloseOverlay() {

            }

            @Override
            public void onCreate(Object adObject) {
                ad = adObject;
                loadAd();
                setRefresh(refreshInterval);
                if (listener != null) {
                    listener.onCreate();
                }
            }
        });
    }

    public void loadAd() {
        if (ad == null) {
            return;
        }
        try {
            Method loadMethod = ad.getClass().getMethod("loadAD");
            loadMethod.invoke(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRefresh(int interval) {
        this.refreshInterval = interval;
        if (ad == null) {
            return;
        }
        try {
            Method refreshMethod = ad.getClass().getMethod("setRefresh", int.class);
            refreshMethod.invoke(ad, interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getAdView() {
        if (ad == null) {
            return null;
        }
        if (ad instanceof View) {
            return (View) ad;
        }
        return null;
    }

    @Override
    public void destroyAd() {
        if (ad == null) {
            return;
        }
        try {
            Method closeMethod = ad.getClass().getMethod("destroy");
            closeMethod.invoke(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BannerPluginBridge.closeGadBanner();
    }

    @Override
    public void setLoadLowPriorityListener(Task task) {
        this.lowPriorityListener = task;
    }

    @Override
    public BannerAdListener getListener() {
        return adListener;
    }
}
