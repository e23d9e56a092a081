package com.gartevan.game.helper;

import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.game.utils.Utils;
import com.gartevan.union.UnionManager;
import com.gartevan.union.listener.PayCallback;
import com.unity3d.player.UnityPlayer;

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
        if (!UnionManager.pay(UnityPlayerActivity.currentActivity, Utils.orderAmount(String.valueOf(amount)), payCallback)) {
            payCallback.payFailed("no union sdk");
        }
    }

    public static void checkPay() {
        if (!UnionManager.checkPay(UnityPlayerActivity.currentActivity, payCallback)) {
            payCallback.payFailed("no union sdk");
        }
    }

    /* 支付结果通知游戏 */
    private static final PayCallback payCallback = new PayCallback() {
        @Override
        public void paySuccess(String amount) {
            UnityPlayer.UnitySendMessage("AdsManager", "PaySuccess", amount);
        }

        @Override
        public void payFailed(String msg) {
            UnityPlayer.UnitySendMessage("AdsManager", "PayFailed", msg);
        }
    };
}
