/*
 * Chooses and builds a reward video ad from a shared priority queue of plugin positions. Each
 * public getRewardVideoAd enqueues the reward-video positions for the scene, builds an ad for the
 * queue head and wraps it in LowPriorityFallbackAd; getLowPriorityRewardVideoAd and checkAppId
 * call nextPoiModel and retry. The queue and the last activity passed in are static, so all
 * callers share them.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.mobad.AdType;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 选择不同平台/渠道SDK的RewardVideo
 */
public class RewardVideoFactory {
    // 资源优先级队列
    private static MobAdPoiQueue mobAdPriorityQueue;
    // 由开发者传入的上下文
    private static WeakReference<Activity> weakReference = new WeakReference<>(null);

    /**
     * The deprecated overloads leave weakReference as an earlier call set it, so plugins that need
     * an activity get the last one passed in, or none.
     */
    @Deprecated
    public static RewardVideoAdRef getRewardVideoAd(RewardVideoListener rewardListener) {
        return getRewardVideoAd(rewardListener, 0);
    }

    @Deprecated
    public static RewardVideoAdRef getRewardVideoAd(RewardVideoListener rewardListener, int rewardScene) {
        if (mobAdPriorityQueue == null) {
            mobAdPriorityQueue = new MobAdPoiQueue();
        }
        mobAdPriorityQueue.enqueuePois(MobAdManager2.getInstance().buildPoiParams(AdType.REWARD_VIDEO, rewardScene), MobAdPoiQueue.getRewardVideoPoiList());
        RewardVideoAdRef ad = getRealRewardVideoAd(rewardListener);
        return new LowPriorityFallbackAd(ad);
    }

    public static RewardVideoAdRef getRewardVideoAd(Activity activity, RewardVideoListener rewardListener) {
        return getRewardVideoAd(activity, rewardListener, 0);
    }

    public static RewardVideoAdRef getRewardVideoAd(Activity activity, RewardVideoListener rewardListener, int rewardScene) {
        if (mobAdPriorityQueue == null) {
            mobAdPriorityQueue = new MobAdPoiQueue();
        }
        // Only a weak reference is held, so a plugin that needs an activity yields null once the
        // activity has been collected.
        weakReference = new WeakReference<>(activity);
        mobAdPriorityQueue.enqueuePois(MobAdManager2.getInstance().buildPoiParams(AdType.REWARD_VIDEO, rewardScene), MobAdPoiQueue.getRewardVideoPoiList());
        RewardVideoAdRef ad = getRealRewardVideoAd(rewardListener);
        return new LowPriorityFallbackAd(ad);
    }

    //获取低优先级
    protected static RewardVideoAdRef getLowPriorityRewardVideoAd(final RewardVideoListener rewardListener) {
        // Must follow a getRewardVideoAd call, since mobAdPriorityQueue is null until then; null
        // from nextPoiModel means there are no more positions to try.
        if (mobAdPriorityQueue.nextPoiModel() == null) {
            return null;
        }
        return getRealRewardVideoAd(rewardListener);
    }

    //除去低优先级的 根据优先级 获取对应SDKplugIn 下的RewardVideo
    private static RewardVideoAdRef getRealRewardVideoAd(RewardVideoListener rewardListener) {
        // With an empty head the listener is told both of the error and that the low-priority
        // chain has failed, and null is returned.
        if (mobAdPriorityQueue.head == null) {
            if (rewardListener != null) {
                rewardListener.onError(new AdError(91106, "优先级队列为空"));

                rewardListener.onLoadLowPriorityFail();
            }
            LogUtil.e("****** 请检查是否初始化和优先级设置是否正确 ******");
            return null;
        }
        String sdkPluginType = mobAdPriorityQueue.head.getSdkPlugin();
        String poi = mobAdPriorityQueue.head.getPoi();
        // GadPlugin needs no activity. Every other named plugin also needs weakReference to hold
        // an activity; if it does not, control falls to the log line and null is returned without
        // trying the next position.
        if ("GadPlugin".equals(sdkPluginType)) {
            // A missing app id or position goes to checkAppId to try the next queue entry, without
            // notifying the listener.
            if (TextUtils.isEmpty(AdConfig.gadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(rewardListener);
            }
            return new GadPluginRewardVideoAd(AdConfig.gadAppId, poi, rewardListener);
        } else if ("OadPlugin".equals(sdkPluginType)) {
            if (TextUtils.isEmpty(AdConfig.oadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(rewardListener);
            }
            if (weakReference.get() != null) {
                return new OppoRewardVideoAd(weakReference.get(), poi, rewardListener);
            }
        } else if ("VadPlugin".equals(sdkPluginType)) {
            if (TextUtils.isEmpty(AdConfig.vadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(rewardListener);
            }
            if (weakReference.get() != null) {
                return new ReflectiveRewardVideoAd(weakReference.get(), poi, rewardListener);
            }
        } else if ("FadPlugin".equals(sdkPluginType)) {
            if (TextUtils.isEmpty(AdConfig.fadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(rewardListener);
            }
            if (weakReference.get() != null) {
                return new FadPluginRewardVideoAd(weakReference.get(), poi, rewardListener);
            }
        } else if ("UCadPlugin".equals(sdkPluginType)) {
            if (TextUtils.isEmpty(AdConfig.ucAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(rewardListener);
            }
            if (weakReference.get() != null) {
                return new UcRewardVideoAd(weakReference.get(), poi, rewardListener);
            }
            //meizu
        } else if ("MadPlugin".equals(sdkPluginType)) {
            if (TextUtils.isEmpty(AdConfig.madAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(rewardListener);
            }
            if (weakReference.get() != null) {
                return new MadPluginRewardVideoAd(weakReference.get(), poi, rewardListener);
            }
        } else if ("OPENGadPlugin".equals(sdkPluginType)) {
            if (TextUtils.isEmpty(AdConfig.openGadAppId) || TextUtils.isEmpty(poi)) {
                return checkAppId(rewardListener);
            }
            if (weakReference.get() != null) {
                return new ApiRewardVideoAd(weakReference.get(), poi, rewardListener);
            }
        }//配置的plugin有问题
        else {
            // An unknown plugin name is reported with code 91103 and then also goes on to the next
            // entry.
            if (rewardListener != null) {
                rewardListener.onError(new AdError(91103, "未找到此插件!:" + sdkPluginType));
            }
            return checkAppId(rewardListener);
        }
        LogUtil.e("****** Please check the appId/poi/activity! ******");
        return null;
    }

    // 更新最新优先级列表
    private static RewardVideoAdRef checkAppId(RewardVideoListener rewardListener) {
        //根据请求 更新最新优先级列表
        if (mobAdPriorityQueue.nextPoiModel() == null) {
            // When nextPoiModel returns null there is nothing left to try, so null is returned;
            // otherwise the choice is retried against the current head, which can recurse through
            // further skipped entries.
            return null;
        }
        return getRealRewardVideoAd(rewardListener);
    }
}
