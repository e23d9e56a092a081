// Stand-in for the OPPO channel (union) SDK, found by com.gartevan.union.UnionManager through
// reflection: init does nothing, exit calls exitGame() at once, pay answers unpaid unless a test
// sets paid, and checkPay finds no pending order.
package com.gartevan.union.oppo;

import android.app.Activity;
import android.content.Context;

import com.gartevan.union.listener.ExitCallback;
import com.gartevan.union.listener.PayCallback;

public class UnionManager {
    /** Set only by a test's own call; nothing else makes a payment succeed. */
    public static boolean paid;

    public static void init(Context context, String appName, boolean isLandscape) {
    }

    public static void exit(Activity activity, ExitCallback exitCallback) {
        exitCallback.exitGame();
    }

    public static void pay(Activity activity, String amount, PayCallback payCallback) {
        if (paid) {
            payCallback.paySuccess(amount);
        } else {
            payCallback.payFailed("unpaid");
        }
    }

    public static void checkPay(Activity activity, PayCallback payCallback) {
        payCallback.payFailed("no pending order");
    }
}
