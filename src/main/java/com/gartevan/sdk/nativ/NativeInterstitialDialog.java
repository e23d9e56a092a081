/*
 * Shows a native ad view as a dialog over an Activity. The ad can be supplied before or after the
 * dialog is created: setAdView and setTempletAd store it, and they lay it out at once only if
 * onCreate has already found the container; otherwise onCreate lays out whatever is stored.
 * setupAdView uses a plugin weight to decide whether the probability close button starts visible.
 * For template ads it also attaches a HookHelper context when no ad activity is running, then adds
 * the view and renders the template. On dismiss the outside listener runs first, and the context
 * is then released under the same activity check.
 */
package com.gartevan.sdk.nativ;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;
import com.gartevan.sdk.nativ.templet.ReflectAdViewRef;
import com.gartevan.sdk.util.DensityUtil;
import com.gartevan.sdk.util.HookHelper;
import com.gartevan.sdk.util.ProcessUtil;
import com.gartevan.sdk.util.SdkUtils;
import com.gartevan.sdkproject.R;

public class NativeInterstitialDialog extends Dialog {

    private Activity activity;
    private LinearLayout adContainer;
    private NativeTempletAdViewRef templetAd;
    private View adView;
    private boolean showClose;
    private ImageView probabilityCloseButton;
    private ImageView closeButton;
    private OnDismissListener dismissListener;
    /**
     * Close-button edge length in dp, applied to both buttons only after setCloseSize has been
     * called.
     */
    private int closeSizeDp = 50;
    /**
     * Records that setCloseSize ran, so onCreate reapplies the size to the buttons it has just
     * looked up.
     */
    private boolean sizeAdjusted;

    public NativeInterstitialDialog(Context context) {
        super(context, R.style.sdk_jhtc_alert_dialog);
        // The context must be an Activity; any other Context makes this cast throw.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.sdk_jhtc_dialog_native_interstitial, null);
        setContentView(v);
        adContainer = (LinearLayout) v.findViewById(R.id.sdk_jhtc_ll_dialog_native);
        probabilityCloseButton = (ImageView) v.findViewById(R.id.sdk_jhtc_native_iv_ad_probability_close);
        closeButton = (ImageView) v.findViewById(R.id.sdk_jhtc_native_iv_ad_close);
        if(sizeAdjusted){
            applyCloseSize();
        }
        setupAdView();
        // A later call to setOnDismissListener would replace this handler and skip the context
        // release, so outside callbacks go through setOnDismissListener2 and run inside it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                //广告处理完后，释放挂载上去的实例
                if (!ProcessUtil.hasAdActivity(MobAdBootstrap.appContext, MobAdBootstrap.appContext.getPackageName())) {
                    try {
                        HookHelper.releaseContext();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setupAdView() {
        // A ReflectAdViewRef template reads weight 1009, and any other ad reads weight 1001;
        // checkProbability turns that weight into a yes or no for the close button.
        if (adView != null && (templetAd != null) && (templetAd instanceof ReflectAdViewRef)) { //若是插件的情况，则只取信息流广告的配置
            showClose = SdkUtils.checkProbability(MobAdManager2.getInstance().getPluginWeight(String.valueOf(1009)));
        } else {
            showClose = SdkUtils.checkProbability(MobAdManager2.getInstance().getPluginWeight(String.valueOf(1001)));
        }
        probabilityCloseButton.setVisibility(this.showClose ? View.VISIBLE : View.INVISIBLE);
        probabilityCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeInterstitialDialog.this.dismiss();
            }
        });

        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消费点击事件，不做处理
            }
        });

        if (adView != null) {
            // Attaching happens only for template ads and only when no ad activity of this package
            // is running.
            if(templetAd != null && !ProcessUtil.hasAdActivity(MobAdBootstrap.appContext, MobAdBootstrap.appContext.getPackageName())){
                //插件时才进行挂载
                try {
                    HookHelper.attachContext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing first means a second call to setAdView or setTempletAd swaps the view
            // instead of stacking it.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            Log.i("sdk_", "addView");
            if(templetAd != null){
                // render runs only after the view is in the container.
                templetAd.render();
            }
        }
    }



    public void setAdView(final View adView) {
        if (adView == null) {
            return;
        }
        this.adView = adView;
        if (adContainer != null) {
            setupAdView();
        }
    }

    public void setTempletAd(NativeTempletAdViewRef templetAd) {
        if (templetAd == null) {
            return;
        }
        this.templetAd = templetAd;
        // The template's own view replaces any view given earlier through setAdView.
        adView = this.templetAd.getAdView();
        if (adContainer != null) {
            setupAdView();
        }
    }

    public void setOnDismissListener2(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void setCloseSize(int dpCloseSize){
        this.sizeAdjusted = true;
        this.closeSizeDp = dpCloseSize;
        // Before onCreate both buttons are null and applyCloseSize does nothing; the sizeAdjusted
        // flag makes onCreate apply the size later.
        applyCloseSize();
    }

    private void applyCloseSize(){
        if(closeButton != null){
            // Both buttons are assumed to sit in a RelativeLayout; a different parent would make
            // this cast throw.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            lp.width = DensityUtil.dpToPx(MobAdBootstrap.appContext, closeSizeDp);
            lp.height = DensityUtil.dpToPx(MobAdBootstrap.appContext, closeSizeDp);
            closeButton.setLayoutParams(lp);
        }
        if(probabilityCloseButton != null){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) probabilityCloseButton.getLayoutParams();
            lp.width = DensityUtil.dpToPx(MobAdBootstrap.appContext, closeSizeDp);
            lp.height = DensityUtil.dpToPx(MobAdBootstrap.appContext, closeSizeDp);
            probabilityCloseButton.setLayoutParams(lp);
        }
    }

    /**
     * Forces the probability close button to be visible and on top, whatever setupAdView chose; it
     * must be called after onCreate, because the button is looked up there.
     */
    public void showCloseButton() {
        Log.i("sdk_", "onClick");
        probabilityCloseButton.setVisibility(View.VISIBLE);
        probabilityCloseButton.bringToFront();
    }
}
