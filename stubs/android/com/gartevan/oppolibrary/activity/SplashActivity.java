// Stand-in for the OPPO ad library's splash screen: the plain ad block for EXTRA_POI, full
// screen, until its close control is pressed.
package com.gartevan.oppolibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.gartevan.oppolibrary.listeners.ISplashAdListener;
import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.oppolibrary.widget.AdBlock;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ISplashAdListener listener = LoadManager.splashAdListener;
        if (LoadManager.noFill) {
            finish();
            if (listener != null) {
                listener.onAdFailed("no fill");
            }
            return;
        }
        setContentView(AdBlock.create(this, getIntent().getStringExtra("EXTRA_POI"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        }));
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
