// Stand-in for the OPPO ad library (the one ad network here): it serves a plain ad for any poi,
// a solid block labelled with the poi. Each ad type's members stand in their own block below.
package com.gartevan.oppolibrary.managers;

import android.app.Activity;
import android.content.Context;

import com.gartevan.oppolibrary.ads.InterstitialAd;
import com.gartevan.oppolibrary.listeners.IInterstitialAdListener;
import com.gartevan.oppolibrary.listeners.INativeAdListener;
import com.gartevan.oppolibrary.listeners.INativeTempletAdListener;
import com.gartevan.oppolibrary.ads.RewardVideoAd;
import com.gartevan.oppolibrary.ads.RewardVideoAdParams;
import com.gartevan.oppolibrary.ads.BannerAd;
import com.gartevan.oppolibrary.listeners.IBannerAdListener;
import com.gartevan.oppolibrary.listeners.IRewardVideoListener;
import com.gartevan.oppolibrary.listeners.ISplashAdListener;
import com.gartevan.oppolibrary.nativ.NativeAd;
import com.gartevan.oppolibrary.nativ.NativeTempletAd;

public class LoadManager {
    /** Set only by a test's or the example's own call: every request then answers "no fill". */
    public static boolean noFill;

    public static void init(Context context, String appKey, boolean isDebug) {
    }

    public static void exit(Context context) {
    }

    // ---- splash ----
    public static ISplashAdListener splashAdListener;

    public static void setSplashAdlistener(ISplashAdListener listener) {
        splashAdListener = listener;
    }

    // ---- native and native template ----
    public static NativeAd requestNativeAD(Context context, String poi, INativeAdListener listener) {
        return new NativeAd(context, poi, listener);
    }

    public static NativeTempletAd requestNativeTempletAD(Context context, String poi, int widthInDp, int heightInDp, INativeTempletAdListener listener) {
        return new NativeTempletAd(context, poi, listener);
    }

    // ---- reward video ----
    public static RewardVideoAd requestRewardVideoAD(Context context, String posId, IRewardVideoListener listener) {
        return new RewardVideoAd(context, posId, listener);
    }

    public static RewardVideoAdParams requestRewardVideoAdParams(long fetchTimeout) {
        return new RewardVideoAdParams(fetchTimeout);
    }

    // ---- interstitial ----
    public static IInterstitialAdListener interstitialAdListener;

    public static void setInterstitialAdListener(IInterstitialAdListener listener) {
        interstitialAdListener = listener;
    }

    public static InterstitialAd requestInterstitialAD(Activity activity, String poi) {
        return new InterstitialAd(activity, poi);
    }

    // ---- banner ----
    private static IBannerAdListener bannerAdListener;

    public static void setBannerAdListener(IBannerAdListener listener) {
        bannerAdListener = listener;
    }

    public static BannerAd createBannerAd(Activity activity, String posId) {
        return new BannerAd(activity, posId, bannerAdListener);
    }
}
