/*
 * Immutable error code and message passed to ad callbacks.
 */
package com.gartevan.sdk.util;

/**
 * 广告错误信息
 */
public class AdError {
    private int errorCode;
    private String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Example: code 91100 with message "no fill" gives AdError{errorCode=91100, errorMsg=no fill},
     * and a null message prints as null.
     */
    @Override
    public String toString() {
        return "AdError{errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
