// Stand-in for the OPPO ad library's native ad data: title, description, icon and image files of
// the ad for a poi. The icon and the image are solid placeholder PNGs, one per kind, written to the
// app's cache once and handed out as file:// addresses.
package com.gartevan.oppolibrary.nativ;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class NativeAdData {
    private final Context context;
    private final String poi;

    public NativeAdData(Context context, String poi) {
        this.context = context;
        this.poi = poi;
    }

    public String getTitle() {
        return "Ad " + poi;
    }

    public String getDesc() {
        return "Native ad for " + poi;
    }

    public List<NativeAdFile> getIconFiles() {
        return Collections.singletonList(new NativeAdFile(placeholder("oppo_native_icon", 64, 64, Color.rgb(30, 110, 200))));
    }

    public List<NativeAdFile> getImgFiles() {
        return Collections.singletonList(new NativeAdFile(placeholder("oppo_native_image", 320, 180, Color.rgb(230, 140, 30))));
    }

    private String placeholder(String name, int width, int height, int color) {
        File file = new File(context.getCacheDir(), name + ".png");
        if (!file.isFile()) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return Uri.fromFile(file).toString();
    }

    public void onAdShow(View view) {
    }

    public void onAdClick(View view) {
    }
}
