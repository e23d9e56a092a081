package com.gartevan.game.helper;

import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.game.utils.Utils;
import com.gartevan.union.UnionManager;
import com.gartevan.union.listener.PayCallback;
import com.gartevan.sdk.reward.RewardVideoAdRef;
import com.gartevan.sdk.reward.RewardVideoFactory;
import com.gartevan.sdk.reward.RewardVideoListener;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;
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

    /* 激励视频 */
    private static RewardVideoAdRef rewardVideoAd;
    /* 播放时还没有加载好: 加载好后播放 */
    private static boolean playVideoWhenLoaded;

    private static final RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onReward() {
            UnityPlayer.UnitySendMessage("AdsManager", "OnVideoReward", "1");
        }

        @Override
        public void onAdLoad() {
            LogUtil.d("RewardVideo onAdLoad");
            if (playVideoWhenLoaded && rewardVideoAd != null && rewardVideoAd.isReady()) {
                playVideoWhenLoaded = false;
                showVideoAd();
            }
        }

        @Override
        public void onError(AdError adError) {
            LogUtil.e("RewardVideo onError " + adError);
        }

        @Override
        public void onAdClick() {
            LogUtil.d("RewardVideo onAdClick");
        }

        @Override
        public void onAdExpose() {
            LogUtil.d("RewardVideo onAdExpose");
        }

        @Override
        public void onVideoComplete() {
            LogUtil.d("RewardVideo onVideoComplete");
        }

        @Override
        public void onLoadLowPriorityFail() {
            playVideoWhenLoaded = false;
            UnityPlayer.UnitySendMessage("AdsManager", "OnVideoFailed", "no ad");
        }

        @Override
        public void onVideoError(String msg) {
            UnityPlayer.UnitySendMessage("AdsManager", "OnVideoFailed", msg);
        }

        @Override
        public void onVideoClose(long closeTime) {
            LogUtil.d("RewardVideo onVideoClose " + closeTime);
        }

        @Override
        public void onAdShow() {
            LogUtil.d("RewardVideo onAdShow");
        }

        @Override
        public void onAdClose() {
            LogUtil.d("RewardVideo onAdClose");
        }
    };

    /**
     * 可能在非主线程调用, 加载放到主线程
     */
    public static void LoadVideoAd() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadVideoAd(false);
            }
        });
    }

    public static void PlayVideoAd() {
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            showVideoAd();
        } else {
            loadVideoAd(true);
        }
    }

    /**
     * 每个广告只播放一次, 下次播放重新加载
     */
    private static void showVideoAd() {
        RewardVideoAdRef ad = rewardVideoAd;
        rewardVideoAd = null;
        ad.showAd(UnityPlayerActivity.currentActivity);
    }

    private static void loadVideoAd(boolean play) {
        playVideoWhenLoaded = play;
        rewardVideoAd = RewardVideoFactory.getRewardVideoAd(UnityPlayerActivity.currentActivity, rewardVideoListener);
        rewardVideoAd.loadAd();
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
