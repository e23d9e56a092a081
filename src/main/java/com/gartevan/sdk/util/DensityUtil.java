/*
 * Converts dp to pixels using the screen density and rounds to the nearest pixel: 10 dp at density
 * 2.75 is 27.5 + 0.5, giving 28.
 */
package com.gartevan.sdk.util;

import android.content.Context;

/**
 * dp与px的换算
 */
public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
