package com.gartevan.sdk.mobad;

import com.gartevan.sdk.nativ.NativeInterstitialDialog;

/**
 * 持有正在展示的原生插屏弹窗; 广告被点击时显示它的关闭按钮
 */
public class DialogHelper {

    /**
     * Holds only the latest dialog. After setDialog(null), onClick does nothing.
     */
    private static NativeInterstitialDialog dialog;

    public static void setDialog(NativeInterstitialDialog nativeInterstitialDialog) {
        dialog = nativeInterstitialDialog;
    }

    public static void onClick() {
        // showCloseButton needs the dialog's views, which exist only once it is shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.showCloseButton();
        }
    }
}
