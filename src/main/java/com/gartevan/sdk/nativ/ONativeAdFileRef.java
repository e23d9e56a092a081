/*
 * Read-only access to one OPPO native ad file: its URL and MD5 checksum.
 */
package com.gartevan.sdk.nativ;

/**
 * OPPO原生广告的文件(图标、图片、logo)
 */
public interface ONativeAdFileRef {

    String getUrl();

    String getMd5();
}
