// Stand-in for the OPPO ad library's native ad file (icon or image).
package com.gartevan.oppolibrary.nativ;

public class NativeAdFile {
    private final String url;

    public NativeAdFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
