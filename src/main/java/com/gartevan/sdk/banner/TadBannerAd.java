/*
 * Shows a template banner whose view is rendered by NativeTempletAdLoader instead of a reflected
 * ad object. The constructor posts load to the main handler. The loader's callbacks store the
 * rendered view, forward events to the BannerAdListener and report to StatisticsManager, and on
 * failure they also run the optional low-priority Task. Unlike the reflection-based banners,
 * onCreate is fired only after a view has rendered, and destroyAd and setRefresh do nothing.
 */
package com.gartevan.sdk.banner;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.DialogHelper;
import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.sdk.nativ.templet.NativeTempletAdLoader;
import com.gartevan.sdk.nativ.templet.TempletLoadListener;
import com.gartevan.sdk.util.LogUtil;

/**
 * 模板banner
 */
class TadBannerAd implements BannerAdRef {

    private BannerAdListener listener;
    private View adView;
    private String slotId;
    private Task lowPriorityListener;
    /**
     * Passed as the loader's last argument; it starts true and nothing here changes it.
     */
    private boolean firstLoad;

    public TadBannerAd(String slotId, BannerAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
        this.firstLoad = true;
        MobAdBootstrap.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    //接入模版
    public void loadTemplate(int refreshTime) {
        NativeTempletAdLoader.loadTempletFromPlugin(slotId, new TempletLoadListener() {
            @Override
            public void renderSucceeded(View view) {
                adView = view;
                // The view is stored even when null, but the listener is told only when a view
                // exists; the statistics event is sent either way.
                if (listener != null && view != null) {
                    listener.onCreate();
                    listener.onAdReady();
                }
                StatisticsManager.getInstance().reportEvent1005("TadPlugin", "1", "1", slotId);
            }

            @Override
            public void loadFailed(String errorMsg) {
                if (TadBannerAd.this.listener != null) {
                    TadBannerAd.this.listener.onAdFailed(errorMsg);
                }
                if (TadBannerAd.this.lowPriorityListener != null) {
                    TadBannerAd.this.lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1005("TadPlugin", "1", "2", slotId);

            }

            @Override
            public void adShown() {
                // Shows are only reported to statistics; the listener receives no onAdShow from
                // this class.
                StatisticsManager.getInstance().reportEvent1005("TadPlugin", "2", "1", slotId);
            }

            @Override
            public void adClicked() {
                Log.i("sdk_", "onAdClicked");
                if (listener != null) {
                    listener.onAdClick();
                }
                DialogHelper.onClick();
                StatisticsManager.getInstance().reportEvent1005("TadPlugin", "3", "0", slotId);

            }

            @Override
            public void adClosed() {
                LogUtil.i("TbannerTemplet onAdClose");
                if (listener != null) {
                    listener.onAdClose();
                }
                // Closing detaches the view from its parent layout, but adView keeps the
                // reference, so getAdView still returns it afterwards.
                if (adView != null) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                }


            }
        }, firstLoad);
    }

    public void load() {
        loadTemplate(1);
    }


    @Override
    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyAd() {

    }

    /**
     * Null until renderSucceeded stores a view.
     */
    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        this.lowPriorityListener = listener;
    }

    @Override
    public BannerAdListener getListener() {
        return listener;
    }

    @Override
    public void setRefresh(int seconds) {
    }
}
