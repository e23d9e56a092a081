// Stand-in for the OPPO ad library's banner ad: a load answers on the main thread (a solid block
// labelled with the poi, or "no fill" while LoadManager.noFill is set); the block reports show once
// it is on screen and click when it is tapped.
package com.gartevan.oppolibrary.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gartevan.oppolibrary.listeners.IBannerAdListener;
import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.oppolibrary.widget.AdBlock;

public class BannerAd {
    private final Activity activity;
    private final String posId;
    private final IBannerAdListener listener;
    private View adView;

    public BannerAd(Activity activity, String posId, IBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (LoadManager.noFill) {
                    listener.onAdFailed("no fill");
                    return;
                }
                adView = AdBlock.create(activity, posId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                }, null);
                adView.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
                adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        listener.onAdShow();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onAdReady();
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroyAd() {
        adView = null;
    }
}
