// Stand-in for the OPPO ad library's reward video screen: the plain ad block for EXTRA_POI, full
// screen. It reports start, then (at the next turn of the main thread) complete and reward; its
// close control ends it.
package com.gartevan.oppolibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.gartevan.oppolibrary.listeners.IRewardVideoListener;
import com.gartevan.oppolibrary.widget.AdBlock;

public class RewardVideoActivity extends Activity {
    /** The listener of the ad being shown, set by RewardVideoAd.showAd. */
    public static IRewardVideoListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IRewardVideoListener l = listener;
        final long start = SystemClock.elapsedRealtime();
        setContentView(AdBlock.create(this, getIntent().getStringExtra("EXTRA_POI"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onAdClick(System.currentTimeMillis());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                l.onVideoPlayClose(SystemClock.elapsedRealtime() - start);
            }
        }));
        l.onVideoPlayStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    l.onVideoPlayComplete();
                    l.onReward();
                }
            }
        });
    }
}
