/*
 * Lazily creates a single Handler on the main looper; the synchronized getInstance keeps
 * concurrent first calls from creating two.
 */
package com.gartevan.game.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class MainHandler extends Handler {
    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
