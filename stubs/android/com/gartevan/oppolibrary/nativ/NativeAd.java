// Stand-in for the OPPO ad library's native ad request: loadAd answers on the main thread with one
// ad for the poi, or "no fill" when LoadManager.noFill is set.
package com.gartevan.oppolibrary.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gartevan.oppolibrary.listeners.INativeAdListener;
import com.gartevan.oppolibrary.managers.LoadManager;

import java.util.Collections;

public class NativeAd {
    private final Context context;
    private final String poi;
    private final INativeAdListener listener;

    public NativeAd(Context context, String poi, INativeAdListener listener) {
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
                    listener.onAdSuccess(Collections.singletonList(new NativeAdData(context, poi)));
                }
            }
        });
    }

    public void destroyAd() {
    }
}
