// Stand-in for the OPPO ad library's interstitial ad: a load answers on the main thread to the
// listener set with LoadManager.setInterstitialAdListener (filled, or "no fill" while
// LoadManager.noFill is set); a filled ad shows the plain ad block full screen in a dialog whose
// close control dismisses it.
package com.gartevan.oppolibrary.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.oppolibrary.widget.AdBlock;

public class InterstitialAd {
    private final Activity activity;
    private final String poi;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Activity activity, String poi) {
        this.activity = activity;
        this.poi = poi;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (LoadManager.noFill) {
                    LoadManager.interstitialAdListener.onAdFailed("no fill");
                } else {
                    ready = true;
                    LoadManager.interstitialAdListener.onAdReady(InterstitialAd.this);
                }
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(AdBlock.create(activity, poi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadManager.interstitialAdListener.onAdClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                LoadManager.interstitialAdListener.onAdClose();
            }
        });
        dialog.show();
        LoadManager.interstitialAdListener.onAdShow();
    }

    public void destroyAd() {
        ready = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
