/*
 * Adapts a reward video from a library loaded by class name to RewardVideoAdRef. The constructor
 * makes the request at once through MeizuRewardVideoLoader, using a wrapper listener that forwards
 * callbacks to the caller, reports statistics events and runs the low-priority task on error.
 * loadAd, showAd, isReady and destroyAd each call a method of the returned object by reflection,
 * and do nothing or report false when the request yielded no object. Readiness is asked of the
 * library rather than kept in a field.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.Method;

class MadPluginRewardVideoAd implements RewardVideoAdRef {

    private RewardVideoListener rewardListener;

    private Activity activity;
    private String posId;
    /**
     * Read only inside the wrapper's onError and loadAd's failure path, so it can be set any time
     * before a failure is reported.
     */
    private Task lowPriorityListener;
    private Object loadedAd;

    public MadPluginRewardVideoAd(Activity activity, String posId, RewardVideoListener listener) {
        this.rewardListener = listener;
        this.activity = activity;
        this.posId = posId;
        // Requested here rather than in loadAd, so each instance holds one library object for its
        // whole life and loadAd only asks that object to fetch.
        loadedAd = loadRewardVideo(activity, posId, listener);
    }

    private Object loadRewardVideo(Activity activity, final String posId, final RewardVideoListener listener) {

        // Event codes sent are 1/1 loaded, 1/2 error, 2/1 shown, 3/0 clicked, 4/1 exposed, 5/1
        // rewarded and 6/1 completed, all tagged MadPlugin with the position id.
        return MeizuRewardVideoLoader.requestRewardVideo(activity, posId, new RewardVideoListener() {
            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onReward();
                }
                StatisticsManager.getInstance().reportEvent1002("MadPlugin", "5", "1", posId);
            }

            @Override
            public void onAdLoad() {
                if (listener != null) {
                    listener.onAdLoad();
                }
                StatisticsManager.getInstance().reportEvent1002("MadPlugin", "1", "1", posId);
            }

            @Override
            public void onError(AdError e) {
                if (listener != null) {
                    listener.onError(e);
                }
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1002("MadPlugin", "1", "2", posId);
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1002("MadPlugin", "3", "0", posId);
            }

            @Override
            public void onAdExpose() {
                if (listener != null) {
                    listener.onAdExpose();
                }
                StatisticsManager.getInstance().reportEvent1002("MadPlugin", "4", "1", posId);
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                StatisticsManager.getInstance().reportEvent1002("MadPlugin", "6", "1", posId);
            }

            @Override
            public void onLoadLowPriorityFail() {

            }

            @Override
            public void onVideoError(String msg) {
                if (listener != null) {
                    listener.onVideoError(msg);
                }
            }

            @Override
            public void onVideoClose(long closeTime) {
                if (listener != null) {
                    listener.onVideoClose(closeTime);
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                StatisticsManager.getInstance().reportEvent1002("MadPlugin", "2", "1", posId);
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        lowPriorityListener = listener;
    }

    @Override
    public void loadAd() {
        // The 5000 has no effect because loadAd(long) ignores timeout.
        loadAd(5000);
    }

    @Override
    public void loadAd(long timeout) {
        // A null object means the constructor's request failed; MeizuRewardVideoLoader gives the
        // listener no callback for that, so this returns with no onError and no low-priority task.
        if (loadedAd == null) {
            return;
        }
        try {
            // The method name must stay spelled exactly as the library spells it; otherwise the
            // lookup fails and is reported as a failed load.
            Method fetcgedVideo = loadedAd.getClass().getMethod("fetcgedVideo");
            fetcgedVideo.invoke(loadedAd);
        } catch (Exception e) {
            e.printStackTrace();
            // A reflective failure here is treated as a load failure, like the wrapper's onError
            // except that no statistics event is sent.
            if (rewardListener != null) {
                rewardListener.onError(new AdError(91100, String.valueOf(e)));
            }
            if (lowPriorityListener != null) {
                lowPriorityListener.execute();
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (loadedAd == null) {
            return;
        }
        try {
            // Unlike the other actions, this passes the activity given to showAd, not the one held
            // from construction.
            Method playVideoAd = loadedAd.getClass().getMethod("playVideoAd", Activity.class);
            playVideoAd.invoke(loadedAd, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyAd() {
        if (loadedAd == null) {
            return;
        }
        try {
            // Failures are printed and swallowed; loadedAd is kept, so isReady and showAd still
            // call into the same object afterwards.
            Method onDestory = loadedAd.getClass().getMethod("onDestory");
            onDestory.invoke(loadedAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        if (loadedAd == null) {
            return false;
        }
        try {
            Method isVideoReady = loadedAd.getClass().getMethod("isVideoReady");
            // The library's answer goes through SdkUtils.toBoolean; no object or a failed call
            // yields false.
            return SdkUtils.toBoolean(isVideoReady.invoke(loadedAd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public RewardVideoListener getListener() {
        return this.rewardListener;
    }

    @Override
    public VActivityBridge getActivityBridge() {
        return null;
    }

    @Override
    public int getRewardScene() {
        return 0;
    }
}
