// Stand-in for the OPPO ad library's native ad data: title, description, icon and image files of
// the ad for a poi.
package com.gartevan.oppolibrary.nativ;

import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAdData {
    private final String poi;

    public NativeAdData(String poi) {
        this.poi = poi;
    }

    public String getTitle() {
        return "Ad " + poi;
    }

    public String getDesc() {
        return "Native ad for " + poi;
    }

    public List<NativeAdFile> getIconFiles() {
        return Collections.singletonList(new NativeAdFile("android.resource://android/drawable/sym_def_app_icon"));
    }

    public List<NativeAdFile> getImgFiles() {
        return Collections.singletonList(new NativeAdFile("android.resource://android/drawable/picture_frame"));
    }

    public void onAdShow(View view) {
    }

    public void onAdClick(View view) {
    }
}
