package com.gartevan.union.listener;

/**
 * Passed through to the detected implementation's static pay(Activity, String, PayCallback) and
 * checkPay(Activity, PayCallback), which report the order's result here.
 */
public interface PayCallback {
    /**
     * Reports a paid order, with its amount as text.
     */
    void paySuccess(String amount);

    /**
     * Reports an order that was not paid, with the reason.
     */
    void payFailed(String msg);
}
