/*
 * Adapts a GadPlugin reward video, reached by reflection, to RewardVideoAdRef. The constructor
 * requests the ad object through GadPluginLoader with a listener that forwards each callback to
 * the caller, sets ready on load and reports statistics events; loadAd then asks that object to
 * load. Readiness combines the loaded flag with the plugin object's hasShown result and expiry
 * timestamp. Load failures, whether signalled by the plugin or by a missing object or a failed
 * reflective call in loadAd, notify the listener and run the low-priority task.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;
import android.os.SystemClock;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.Method;

/**
 * The request is made in the constructor; loadAd only calls loadAD on the returned object, or
 * reports a failed load when there is none.
 */
class GadPluginRewardVideoAd implements RewardVideoAdRef {

    private RewardVideoListener rewardListener;
    /**
     * Read only when a failure occurs, so setting it after construction but before loadAd still
     * takes effect.
     */
    private Task lowPriorityListener;

    private Object loadedAd;
    private boolean ready;

    public GadPluginRewardVideoAd(final String appId, final String posId, final RewardVideoListener listener) {
        rewardListener = listener;

        // Passed through RewardListenerProxy, so these methods run when the plugin calls the
        // matching methods of its own listener interface.
        loadedAd = GadPluginLoader.requestRewardVideo(appId, posId, new GadRewardListener() {

            @Override
            public void onAdLoad() {
                // This is the only assignment to ready; isReady also checks hasShown and the
                // expiry, so an ad that has played or expired reports not ready.
                ready = true;
                if (listener != null) {
                    listener.onAdLoad();
                }
                StatisticsManager.getInstance().reportEvent1002("GadPlugin", "1", "1", posId);
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                StatisticsManager.getInstance().reportEvent1002("GadPlugin", "2", "1", posId);
            }

            @Override
            public void onAdExpose() {
                if (listener != null) {
                    listener.onAdExpose();
                }
                StatisticsManager.getInstance().reportEvent1002("GadPlugin", "4", "1", posId);
            }

            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onReward();
                }
                StatisticsManager.getInstance().reportEvent1002("GadPlugin", "5", "1", posId);
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
                StatisticsManager.getInstance().reportEvent1002("GadPlugin", "3", "0", posId);
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                StatisticsManager.getInstance().reportEvent1002("GadPlugin", "6", "1", posId);
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onError(AdError error) {
                // The plugin name is appended with no separator, so a message "timeout" becomes
                // "timeoutGadPlugin"; a null error is forwarded as null.
                if (error != null) {
                    error = new AdError(error.getErrorCode(), error.getErrorMsg() + "GadPlugin");
                }
                if (listener != null) {
                    listener.onError(error);
                }
                if (lowPriorityListener != null) {
                    lowPriorityListener.execute();
                }
                StatisticsManager.getInstance().reportEvent1002("GadPlugin", "1", "2", posId);
            }

            @Override
            public void onVideoCached() {

            }
        });
    }

    @Override
    public void loadAd() {
        // A null object means the plugin request in the constructor failed; that failure is
        // reported here, on loadAd, since GadPluginLoader gives the listener no callback.
        if (loadedAd == null) {
            if (rewardListener != null) {
                rewardListener.onError(new AdError(91100, "GadPlugin加载失败!"));
            }
            if (lowPriorityListener != null) {
                lowPriorityListener.execute();
            }
            return;
        }
        try {
            Method loadAD = loadedAd.getClass().getMethod("loadAD");
            loadAD.invoke(loadedAd);
        } catch (Exception e) {
            e.printStackTrace();
            if (rewardListener != null) {
                rewardListener.onError(new AdError(91100, String.valueOf(e)));
            }
            if (lowPriorityListener != null) {
                lowPriorityListener.execute();
            }
        }
    }

    @Override
    public void loadAd(long timeout) {
        // timeout is ignored.
        loadAd();
    }

    /**
     * Returns false when there is no object or the reflective call fails, so a lookup failure does
     * not by itself make isReady false.
     */
    private boolean isAdShown() {
        if (loadedAd == null) {
            return false;
        }
        try {
            Method hasShown = loadedAd.getClass().getMethod("hasShown");
            return SdkUtils.toBoolean(hasShown.invoke(loadedAd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showLoadedAd() {
        if (loadedAd == null) {
            return;
        }
        try {
            Method showAd = loadedAd.getClass().getMethod("showAD");
            showAd.invoke(loadedAd);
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
        // The ad must be loaded, not yet shown, and at least one second short of its expiry on the
        // elapsedRealtime clock. With an expiry of 60000 it is ready only while elapsedRealtime is
        // below 59000. When getExpireTime falls back to 0 the bound is -1000, which
        // elapsedRealtime is never below, so the ad is not ready.
        return ready && !isAdShown() && SystemClock.elapsedRealtime() < (getExpireTime() - 1000);
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
        lowPriorityListener = listener;
    }

    @Override
    public RewardVideoListener getListener() {
        return rewardListener;
    }

    private long getExpireTime() {
        if (loadedAd == null) {
            return 0;
        }
        try {
            Method getExpireTimestamp = loadedAd.getClass().getMethod("getExpireTimestamp");
            return SdkUtils.toLong(getExpireTimestamp.invoke(loadedAd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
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
