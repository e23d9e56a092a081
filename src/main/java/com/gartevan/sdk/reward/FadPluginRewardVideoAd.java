/*
 * Wraps a reward video from a library loaded by class name. It forwards each library callback to
 * the caller's listener and records a statistics event for most of them. Nothing is requested at
 * construction; each loadAd clears ready and issues a fresh request through
 * F4399RewardVideoLoader, keeping the returned object in loadedAd so showAd can call its show
 * method by reflection. ready changes only through loadAd and the wrapper listener's onAdLoad and
 * onError, and a failure also runs the low-priority task if one was set.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;

import java.lang.reflect.Method;

class FadPluginRewardVideoAd implements RewardVideoAdRef {

    private RewardVideoListener rewardListener;

    private Activity activity;
    private String posId;
    /**
     * Run after a load error reported through the wrapper listener, so it only needs to be set
     * before that error arrives, not before loadAd.
     */
    private Task lowPriorityListener;
    private Object loadedAd;
    /**
     * Set by onAdLoad and cleared by loadAd and onError.
     */
    private boolean ready = false;

    public FadPluginRewardVideoAd(Activity activity, String posId, RewardVideoListener listener) {
        this.rewardListener = listener;
        this.activity = activity;
        this.posId = posId;
    }

    private void loadRewardVideo(final Activity activity, final String posId, final RewardVideoListener listener) {

        // A failed lookup or call inside the loader is delivered to this same wrapper's onError,
        // so ready is cleared, the low-priority task runs and a failure event is reported;
        // loadedAd is then null.
        loadedAd = F4399RewardVideoLoader.requestRewardVideo(activity, posId, new RewardVideoListener() {
            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onReward();
                }
                // Event codes sent for this plugin are 1/1 loaded, 1/2 load error, 2/1 shown, 3/0
                // clicked, 4/1 exposed, 5/1 rewarded and 6/1 completed; close and video error
                // callbacks send none.
                StatisticsManager.getInstance().reportEvent1002("FadPlugin", "5", "1", posId);
            }

            @Override
            public void onAdLoad() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoad();
                }
                StatisticsManager.getInstance().reportEvent1002("FadPlugin", "1", "1", posId);
            }

            @Override
            public void onError(AdError e) {
                ready = false;
                if (listener != null) {
                    listener.onError(e);
                }
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1002("FadPlugin", "1", "2", posId);
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1002("FadPlugin", "3", "0", posId);
            }

            @Override
            public void onAdExpose() {
                if (listener != null) {
                    listener.onAdExpose();
                }
                StatisticsManager.getInstance().reportEvent1002("FadPlugin", "4", "1", posId);
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                StatisticsManager.getInstance().reportEvent1002("FadPlugin", "6", "1", posId);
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
                StatisticsManager.getInstance().reportEvent1002("FadPlugin", "2", "1", posId);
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
        // Cleared before the new request so isReady reports false until this request's onAdLoad
        // arrives; if the loader fails at once, onError keeps it false.
        ready = false;
        loadRewardVideo(activity, posId, rewardListener);
    }

    /**
     * Does nothing when no request has returned an object; a missing show method or an exception
     * from it is printed and swallowed, with no listener callback.
     */
    public void showLoadedAd() {
        if (loadedAd == null) {
            return;
        }
        try {
            Method show = loadedAd.getClass().getMethod("show");
            show.invoke(loadedAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(Activity activity) {
        showLoadedAd();
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public RewardVideoListener getListener() {
        return this.rewardListener;
    }


    @Override
    public int getRewardScene() {
        return 0;
    }

    @Override
    public VActivityBridge getActivityBridge() {
        return null;
    }
}
