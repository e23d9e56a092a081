// Stand-in for the OPPO ad library's ad view: a solid block labelled with the poi, and a close
// control when one is given.
package com.gartevan.oppolibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdBlock {
    public static FrameLayout create(Context context, String poi, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout block = new FrameLayout(context);
        block.setBackgroundColor(Color.rgb(33, 82, 160));
        TextView label = new TextView(context);
        label.setText("Ad " + poi);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        block.addView(label, new FrameLayout.LayoutParams(-1, -1));
        block.setOnClickListener(onClick);
        if (onClose != null) {
            Button close = new Button(context);
            close.setText("Close");
            close.setTextColor(Color.BLACK);
            close.setBackgroundColor(Color.rgb(224, 224, 224));
            close.setOnClickListener(onClose);
            block.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return block;
    }
}
