/*
 * Stand-in for the OPPO ad library: the banner object that LoadManager.createBannerAd returns.
 * loadAd builds a solid block labelled with the poi and reports ready; it reports show once the
 * block is on screen and click when it is tapped. With LoadManager.noFill it reports a failure.
 */
package com.gartevan.oppolibrary.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gartevan.oppolibrary.listeners.IBannerAdListener;
import com.gartevan.oppolibrary.managers.LoadManager;

public class BannerAd {
    private final Activity activity;
    private final String posId;
    private final IBannerAdListener listener;
    private TextView adView;

    public BannerAd(Activity activity, String posId, IBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (LoadManager.noFill) {
            if (listener != null) listener.onAdFailed("no fill: " + posId);
            return;
        }
        adView = new TextView(activity);
        adView.setText("OPPO banner " + posId);
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(0xFF1B5E20);
        adView.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick();
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (listener != null) listener.onAdReady();
    }

    public View getAdView() {
        return adView;
    }

    public void destroyAd() {
        adView = null;
    }
}
