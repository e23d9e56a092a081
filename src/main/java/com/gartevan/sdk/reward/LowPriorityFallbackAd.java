/*
 * Wraps one reward video ad and swaps it for a lower-priority one when it fails to load. The
 * wrapper registers itself as the current ad's Task, and the ad calls execute on a load error.
 * loadLowPriorityAd then asks RewardVideoFactory for the next ad, registers itself on it and
 * starts its load. Every other call is forwarded to whichever ad is current.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;

// Switches to the next lower-priority ad when the current one fails to load.
class LowPriorityFallbackAd implements Task, RewardVideoAdRef {

    private RewardVideoAdRef delegate;
    /**
     * Set only by loadAd(long). Zero means the replacement ad is loaded with its own default.
     */
    private long timeout;

    @Override
    public VActivityBridge getActivityBridge() {
        return delegate == null ? null : delegate.getActivityBridge();
    }

    /**
     * Ignored, because the wrapper is itself the Task on each ad it holds.
     */
    @Override
    public void setLoadLowPriorityListener(Task t) {

    }

    /**
     * With a null top, delegate stays null and every method becomes a no-op or returns a default.
     */
    public LowPriorityFallbackAd(RewardVideoAdRef top) {
        if (top == null) {
            return;
        }
        this.delegate = top;
        top.setLoadLowPriorityListener(this);
    }

    @Override
    public void loadAd() {
        if (delegate == null) {
            return;
        }
        delegate.loadAd();
    }

    @Override
    public void loadAd(long timeoutMs) {
        if (delegate == null) {
            return;
        }
        timeout = timeoutMs;
        delegate.loadAd(timeoutMs);
    }

    @Override
    public void showAd(Activity activity) {
        if (delegate == null) {
            return;
        }
        delegate.showAd(activity);
    }

    @Override
    public void destroyAd() {
        if (delegate == null) {
            return;
        }
        delegate.destroyAd();
    }

    @Override
    public int getRewardScene() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getRewardScene();
    }

    @Override
    public boolean isReady() {
        if (delegate == null) {
            return false;
        }
        return delegate.isReady();
    }

    @Override
    public RewardVideoListener getListener() {
        if (delegate == null) {
            return null;
        }
        return delegate.getListener();
    }

    private void loadLowPriorityAd() {
        RewardVideoAdRef lowPriority = RewardVideoFactory.getLowPriorityRewardVideoAd(delegate.getListener());
        // With no lower ad left, the app's listener taken from the current ad gets
        // onLoadLowPriorityFail and the chain stops.
        if (lowPriority == null) {
            if (getListener() != null) {
                getListener().onLoadLowPriorityFail();
            }
            StatisticsManager.getInstance().reportEvent1002("ALL_PLUGIN", "1", "3", "ALL_AD_ID");
        } else {
            delegate = lowPriority;
            delegate.setLoadLowPriorityListener(this);
            if (timeout > 0) {
                delegate.loadAd(timeout);
            } else {
                delegate.loadAd();
            }
        }
    }

    @Override
    public void execute() {
        loadLowPriorityAd();
    }

}
