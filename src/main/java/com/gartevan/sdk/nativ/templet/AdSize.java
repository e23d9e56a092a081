/*
 * Immutable width and height of a template ad, both in dp rather than pixels, so they must be
 * converted before being used as pixels.
 */
package com.gartevan.sdk.nativ.templet;

/**
 * 模板广告的尺寸(dp)
 */
public class AdSize {
    private int widthInDp;
    private int heightInDp;

    public AdSize(int widthInDp, int heightInDp) {
        this.widthInDp = widthInDp;
        this.heightInDp = heightInDp;
    }

    public int getWidthInDp() {
        return widthInDp;
    }

    public int getHeightInDp() {
        return heightInDp;
    }
}
