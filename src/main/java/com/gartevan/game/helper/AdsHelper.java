package com.gartevan.game.helper;

/**
 * 游戏侧广告与支付调用, 在主线程执行
 */
public class AdsHelper {

    public static void ShowBannerAd() {
        // issue 5 (banner)
    }

    public static void RemoveBannerAd() {
        // issue 5 (banner)
    }

    public static void PlayInteractionAd() {
        // issue 6 (interstitial)
    }

    public static void LoadVideoAd() {
        // issue 7 (reward)
    }

    public static void PlayVideoAd() {
        // issue 7 (reward)
    }

    public static void Pay(float amount) {
        // issue 9 (stats)
    }

    public static void checkPay() {
        // issue 9 (stats)
    }
}
