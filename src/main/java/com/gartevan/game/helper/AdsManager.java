/*
 * Static entry points that forward banner, interstitial, rewarded-video, payment and exit requests
 * to AdsHelper, UnityPlayerActivity and JhtcStatistics. The show, remove and pay calls are posted
 * as Runnables to the handler from MainHandler.getInstance(), so they return at once and the work
 * runs later on that handler's thread. LoadVideoAd, statisticsEvent, Exit and checkPay are not
 * posted and run on the caller's thread.
 */
package com.gartevan.game.helper;

import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.sdk.util.LogUtil;
import com.gartevan.statictisc.JhtcStatistics;

public class AdsManager {

    /**
     * 展示横幅广告
     */
    public static void PlayBannerAd() {
        // Posting defers the call, so PlayBannerAd returns before AdsHelper.ShowBannerAd runs.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("PlayBannerAd: ");
                AdsHelper.ShowBannerAd();
            }
        });
    }

    /**
     * 取消展示横幅广告
     */
    public static void RemoveBannerAd() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("RemoveBannerAd: ");
                AdsHelper.RemoveBannerAd();
            }
        });
    }

    /**
     * 展示插屏广告
     */
    public static void PlayInteractionAd() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("PlayInteractionAd: ");
                AdsHelper.PlayInteractionAd();
            }
        });
    }

    /**
     * 获取激励视频
     */
    public static void LoadVideoAd() {
        // Not posted like the show calls, so the load starts on the caller's thread before this
        // method returns.
        LogUtil.d("LoadVideoAd: ");
        AdsHelper.LoadVideoAd();
    }


    /**
     * 展示激励视频
     */
    public static void PlayVideoAd() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("PlayVideoAd: ");
                AdsHelper.PlayVideoAd();
            }
        });
    }

    /**
     * 统计事件
     */
    public static void statisticsEvent(int eventType, int propsId, int amount, int eventId) {
        // All four values are logged before being passed on unchanged, in the same order.
        LogUtil.i("eventType=" + eventType + " propsId=" + propsId + " amount=" + amount + " eventId=" + eventId);
        JhtcStatistics.onEvent(eventType, propsId, amount, eventId);
    }

    //在主线程发起支付
    public static void Pay(final float Amount) {
        // Amount is final so the anonymous Runnable can capture it, and the same value reaches
        // AdsHelper.Pay when the posted task runs.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("Pay: ");
                AdsHelper.Pay(Amount);
            }
        });
    }

    /**
     * 退出
     */
    public static void Exit() {
        // Called directly rather than posted, so it runs on whatever thread invokes Exit.
        UnityPlayerActivity.exit();
    }

    public static void checkPay() {
        AdsHelper.checkPay();
    }
}
