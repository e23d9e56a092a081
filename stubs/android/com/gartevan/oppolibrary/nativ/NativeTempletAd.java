// Stand-in for the OPPO ad library's native template ad request: loadAd answers on the main thread
// with one ad view for the poi, or "no fill" when LoadManager.noFill is set.
package com.gartevan.oppolibrary.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gartevan.oppolibrary.listeners.INativeTempletAdListener;
import com.gartevan.oppolibrary.managers.LoadManager;

import java.util.Collections;

public class NativeTempletAd {
    private final Context context;
    private final String poi;
    private final INativeTempletAdListener listener;

    public NativeTempletAd(Context context, String poi, INativeTempletAdListener listener) {
        this.context = context;
        this.poi = poi;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (LoadManager.noFill) {
                    listener.onAdFailed(new NativeAdError(10003, "no fill: " + poi));
                } else {
                    listener.onAdSuccess(Collections.singletonList(new NativeTempletAdView(context, poi, listener)));
                }
            }
        });
    }

    public void destroyAd() {
    }
}
