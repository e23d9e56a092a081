// Stand-in for the OPPO ad library's reward video ad: a load answers on the main thread (filled,
// or "no fill" while LoadManager.noFill is set); a filled ad plays once in RewardVideoActivity.
package com.gartevan.oppolibrary.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.gartevan.oppolibrary.activity.RewardVideoActivity;
import com.gartevan.oppolibrary.listeners.IRewardVideoListener;
import com.gartevan.oppolibrary.managers.LoadManager;

public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final IRewardVideoListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (LoadManager.noFill) {
                    listener.onAdFailed("no fill");
                } else {
                    ready = true;
                    listener.onAdSuccess();
                }
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        RewardVideoActivity.listener = listener;
        Intent intent = new Intent(context, RewardVideoActivity.class);
        intent.putExtra("EXTRA_POI", posId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void destroyAd() {
        ready = false;
    }

    public int getRewardScene() {
        return 0;
    }

    public boolean isReady() {
        return ready;
    }
}
