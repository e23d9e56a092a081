// Stand-in for the OPPO ad library's native template ad view: the plain ad block for the poi;
// render reports render success and the show, a click or its close control the click and close.
package com.gartevan.oppolibrary.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gartevan.oppolibrary.listeners.INativeTempletAdListener;
import com.gartevan.oppolibrary.widget.AdBlock;

public class NativeTempletAdView {
    private final View view;
    private final INativeTempletAdListener listener;

    public NativeTempletAdView(Context context, String poi, final INativeTempletAdListener listener) {
        this.listener = listener;
        view = AdBlock.create(context, poi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(NativeTempletAdView.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                listener.onAdClose(NativeTempletAdView.this);
            }
        });
    }

    public View getAdView() {
        return view;
    }

    public void render() {
        listener.onRenderSuccess(this);
        listener.onAdShow(this);
    }

    public void destroy() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
