/*
 * Callback with no arguments that reports a click.
 */
package com.gartevan.sdk.common;

public interface OnClickListener {
    void onClick();
}
