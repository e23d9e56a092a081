package com.gartevan.sdk.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.MobAdBootstrap;

import java.lang.reflect.Method;

class MadBannerAd implements BannerAdRef {
    private Object ad;
    private FrameLayout container;
    private BannerAdListener adListener;
    private Task lowPriorityListener;
    private String posId;
    private boolean destroyed;

    public MadBannerAd(final Activity activity, final String posId, final BannerAdListener listener) {
        this.posId = posId;
        setAdListener(listener);
        MobAdBootstrap.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                container = new FrameLayout(activity);
                container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                if (adListener != null) {
                    adListener.onCreate();
                }
                ad = BannerPluginBridge.createMeizuBannerAd(activity, posId, container);
            }
        });
    }

    @Override
    public void setAdListener(final BannerAdListener listener) {
        this.adListener = listener;
        BannerPluginBridge.setMeizuBannerListener(new BannerAdListener() {

            @Override
            public void onCreate() {

            }

            @Override
            public void onAdReady() {
                if (listener != null) {
                    listener.onAdReady();
                }
                StatisticsManager.getInstance().reportEvent1005("MadPlugin", "1", "1", posId);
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
                StatisticsManager.getInstance().reportEvent1005("MadPlugin", "2", "1", posId);
            }

            @Override
            public void onAdFailed(String msg) {
                if (listener != null) {
                    listener.onAdFailed(msg);
                }
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1005("MadPlugin", "1", "2", posId);
            }

            @Override
            public void onLoadLowPriorityFail() {

            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1005("MadPlugin", "3", "0", posId);
            }
        });
    }

    @Override
    public void setRefresh(int interval) {

    }

    @Override
    public View getAdView() {
        if (container == null) {
            return null;
        }
        return container;
    }

    @Override
    public void destroyAd() {
        destroyed = true;
        if (ad == null) {
            return;
        }
        try {
            Method closeMethod = ad.getClass().getMethod("onDestory");
            closeMethod.invoke(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
