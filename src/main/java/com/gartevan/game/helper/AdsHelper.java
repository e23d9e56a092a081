/*
 * Carries out the game's ad and payment requests on static state that outlives each call: one
 * banner, one interstitial, one reward video and a play-when-loaded flag. Each request builds an
 * ad through the SDK factories against UnityPlayerActivity.currentActivity, and the matching
 * listener acts when it loads. A banner's view is added at the bottom of the game screen, an
 * interstitial is shown as soon as it is received, and a reward video plays once loaded if play
 * was asked first. Rewards, video failures and payment results go back to the game as
 * UnitySendMessage calls to AdsManager.
 */
package com.gartevan.game.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.game.utils.Utils;
import com.gartevan.sdk.banner.BannerAdFactory;
import com.gartevan.sdk.banner.BannerAdListener;
import com.gartevan.sdk.banner.BannerAdRef;
import com.gartevan.sdk.interstitial.InterstitialAdFactory;
import com.gartevan.sdk.interstitial.InterstitialAdListener;
import com.gartevan.sdk.interstitial.InterstitialAdRef;
import com.gartevan.sdk.mobad.DialogHelper;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.sdk.nativ.NativeADDataRef;
import com.gartevan.sdk.nativ.NativeAdFactory;
import com.gartevan.sdk.nativ.NativeListener;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;
import com.gartevan.sdk.reward.RewardVideoAdRef;
import com.gartevan.sdk.reward.RewardVideoFactory;
import com.gartevan.sdk.reward.RewardVideoListener;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;
import com.gartevan.union.UnionManager;
import com.gartevan.union.listener.PayCallback;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;

/**
 * 游戏侧广告与支付调用, 在主线程执行
 */
public class AdsHelper {

    /* 底banner */
    private static BannerAdRef bannerAd;
    /* 加在游戏页面底部的banner视图 */
    private static View bannerView;

    /**
     * Reads only the static fields, so each callback acts on whichever banner is current, not
     * necessarily the one that raised it.
     */
    private static final BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onCreate() {
            LogUtil.d("Banner onCreate");
        }

        @Override
        public void onAdReady() {
            LogUtil.d("Banner onAdReady");
            // 就绪后加到游戏页面底部, 原生banner刷新时视图已在页面上
            View view = bannerAd == null ? null : bannerAd.getAdView();
            // A view that already has a parent is skipped, so a refresh that hands back the banner
            // already on screen is not added a second time.
            if (view != null && view.getParent() == null) {
                bannerView = view;
                UnityPlayerActivity.currentActivity.addContentView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }

        @Override
        public void onAdClose() {
            LogUtil.d("Banner onAdClose");
        }

        @Override
        public void onAdShow() {
            LogUtil.d("Banner onAdShow");
        }

        @Override
        public void onAdFailed(String msg) {
            LogUtil.e("Banner onAdFailed " + msg);
        }

        @Override
        public void onAdClick() {
            LogUtil.d("Banner onAdClick");
        }

        @Override
        public void onLoadLowPriorityFail() {
            LogUtil.e("Banner onLoadLowPriorityFail");
            // 没有展示出来的banner失败后释放, 下次重新加载; 已在页面上的banner刷新失败时保留
            if (bannerView == null && bannerAd != null) {
                bannerAd.destroyAd();
                bannerAd = null;
            }
        }
    };

    public static void ShowBannerAd() {
        // 已有banner时不再叠加
        if (bannerAd != null) {
            return;
        }
        // The factory is chosen by MobAdManager's setting at call time; both kinds share
        // bannerAdListener.
        bannerAd = MobAdManager.getInstance().useNativeBanner()
                ? BannerAdFactory.getNativeBannerAd(UnityPlayerActivity.currentActivity, 0, bannerAdListener)
                : BannerAdFactory.getBannerAd(UnityPlayerActivity.currentActivity, bannerAdListener);
    }

    /**
     * Does nothing without a banner. Otherwise it detaches the view from whichever parent holds
     * it, then destroys the ad; clearing both fields lets the next ShowBannerAd build a new
     * banner.
     */
    public static void RemoveBannerAd() {
        if (bannerAd == null) {
            return;
        }
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
        bannerAd.destroyAd();
        bannerAd = null;
    }

    /* 插屏 */
    private static InterstitialAdRef interstitialAd;

    /**
     * 原生插屏在弹窗中展示, 否则按权重加载插屏视频或插屏; 加载好后展示
     */
    public static void PlayInteractionAd() {
        // Captured once, so dialogs created in later load callbacks use the game screen that was
        // current when the request was made.
        final Activity activity = UnityPlayerActivity.currentActivity;
        if (MobAdManager.getInstance().useNativeInterstitial()) {
            // The templet-view and plain-view forms use the SDK dialog through showNativeDialog.
            // The data form uses the NativeInterstitialDialog of this package and is not handed to
            // DialogHelper.
            NativeAdFactory.getNativeAd(activity, new NativeListener() {
                @Override
                public void onADLoaded(NativeTempletAdViewRef viewRef) {
                    com.gartevan.sdk.nativ.NativeInterstitialDialog dialog = new com.gartevan.sdk.nativ.NativeInterstitialDialog(activity);
                    dialog.setTempletAd(viewRef);
                    showNativeDialog(dialog);
                }

                @Override
                public void onADLoaded(NativeADDataRef adDataRef) {
                    NativeInterstitialDialog dialog = new NativeInterstitialDialog(activity);
                    dialog.setcontent(adDataRef);
                    dialog.setDismissListener(nativeDialogDismissListener);
                    dialog.show();
                }

                @Override
                public void onADLoaded(View adView) {
                    com.gartevan.sdk.nativ.NativeInterstitialDialog dialog = new com.gartevan.sdk.nativ.NativeInterstitialDialog(activity);
                    dialog.setAdView(adView);
                    showNativeDialog(dialog);
                }

                @Override
                public void onNoAD(AdError error) {
                    LogUtil.e("NativeInterstitial onNoAD " + error);
                }

                @Override
                public void onLoadLowPriorityFail() {
                    LogUtil.d("NativeInterstitial onLoadLowPriorityFail");
                }

                @Override
                public void onClick() {
                    LogUtil.d("NativeInterstitial onClick");
                }
            }).loadAD();
        } else if (MobAdManager.getInstance().useVideoInterstitial()) {
            // The field is replaced on every request, and the shared listener shows and destroys
            // whichever ad the field holds when its callback arrives.
            interstitialAd = InterstitialAdFactory.getInterstitialVideoAd(activity, interstitialAdListener, 0);
            interstitialAd.loadAd();
        } else {
            interstitialAd = InterstitialAdFactory.getInterstitialAd(activity, interstitialAdListener);
            interstitialAd.loadAd();
        }
    }

    /* sdk 的弹窗由 DialogHelper 持有, 广告点击时显示关闭按钮 */
    private static void showNativeDialog(com.gartevan.sdk.nativ.NativeInterstitialDialog dialog) {
        // Registered before show and cleared in nativeDialogDismissListener, so DialogHelper holds
        // a dialog only from its showing until its dismissal.
        DialogHelper.setDialog(dialog);
        dialog.setOnDismissListener2(nativeDialogDismissListener);
        dialog.show();
    }

    private static final DialogInterface.OnDismissListener nativeDialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogHelper.setDialog(null);
            LogUtil.d("NativeInterstitial onDismiss");
        }
    };

    private static final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onADReceive() {
            LogUtil.d("Interstitial onADReceive");
            // Showing at once on receipt makes loading and showing one action for the game.
            interstitialAd.showAd();
        }

        @Override
        public void onNoAD(AdError error) {
            LogUtil.e("Interstitial onNoAD " + error);
        }

        @Override
        public void onADOpened() {
            LogUtil.d("Interstitial onADOpened");
        }

        @Override
        public void onADExposure() {
            LogUtil.d("Interstitial onADExposure");
        }

        @Override
        public void onADClicked() {
            LogUtil.d("Interstitial onADClicked");
        }

        @Override
        public void onADLeftApplication() {
            LogUtil.d("Interstitial onADLeftApplication");
        }

        @Override
        public void onADClosed() {
            LogUtil.d("Interstitial onADClosed");
            // The field still holds the destroyed ad until the next PlayInteractionAd replaces it.
            interstitialAd.destroy();
        }

        @Override
        public void onLoadLowPriorityFail() {
            LogUtil.d("Interstitial onLoadLowPriorityFail");
        }
    };

    /* 激励视频 */
    private static RewardVideoAdRef rewardVideoAd;
    /* 播放时还没有加载好: 加载好后播放 */
    private static boolean playVideoWhenLoaded;

    /**
     * onReward sends "1". Both failure paths use the OnVideoFailed name: a lower priority failure
     * sends "no ad", and a playback error sends the SDK's message.
     */
    private static final RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onReward() {
            UnityPlayer.UnitySendMessage("AdsManager", "OnVideoReward", "1");
        }

        @Override
        public void onAdLoad() {
            LogUtil.d("RewardVideo onAdLoad");
            // Plays only if play was asked and the current ad reports ready. The flag is cleared
            // first, so a later load does not play again by itself.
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
            // When loading fails for good, a pending play is dropped and the game is told there is
            // no ad.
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
                // Passes false so this load never plays on its own. A PlayVideoAd made before this
                // posted task runs finds no ad and starts its own load.
                loadVideoAd(false);
            }
        });
    }

    public static void PlayVideoAd() {
        // Shows a ready ad at once. Otherwise it starts a fresh load with play pending, which
        // replaces any ad still loading; for example, video-play right after video-load gives up
        // the first load.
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
        // Cleared before showAd, so any PlayVideoAd during or after this show loads a new ad
        // instead of reusing this one.
        RewardVideoAdRef ad = rewardVideoAd;
        rewardVideoAd = null;
        ad.showAd(UnityPlayerActivity.currentActivity);
    }

    private static void loadVideoAd(boolean play) {
        // The flag and the field are both set before loadAd, so a load that reports back during
        // the call already finds them.
        playVideoWhenLoaded = play;
        rewardVideoAd = RewardVideoFactory.getRewardVideoAd(UnityPlayerActivity.currentActivity, rewardVideoListener);
        rewardVideoAd.loadAd();
    }

    public static void Pay(float amount) {
        // The float goes through String.valueOf into BigDecimal, so 0.1f becomes "0.1" rather than
        // its binary expansion, and toPlainString turns 1.0E7f into "10000000". If
        // UnionManager.pay returns false, the game gets PayFailed with "no union sdk".
        if (!UnionManager.pay(UnityPlayerActivity.currentActivity, Utils.orderAmount(new BigDecimal(String.valueOf(amount)).toPlainString()), payCallback)) {
            payCallback.payFailed("no union sdk");
        }
    }

    public static void checkPay() {
        // Same fallback as Pay when UnionManager does not take the check.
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
