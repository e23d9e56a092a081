/*
 * A dialog that shows a native ad's icon, title and description with a close button that dismisses
 * it. Content and close-button size can be set before or after the dialog is created. The setters
 * store values in fields and apply them only when the views exist. onCreate then finds the views
 * and applies any stored size and content, so either order of calls ends with the same display.
 */
package com.gartevan.game.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartevan.game.MyApplication;
import com.gartevan.game.R;
import com.gartevan.sdk.nativ.NativeADDataRef;
import com.gartevan.sdk.util.DensityUtil;

/**
 * 原生插屏广告弹窗
 */
public class NativeInterstitialDialog extends Dialog {

    // 是否显示关闭按钮
    private boolean needClose = true;
    private ImageView ivProbabilityClose;
    private DialogInterface.OnDismissListener onDismissListener;
    private RelativeLayout rlChild, rlParent;
    private LinearLayout clickView;

    private ImageView ivLogo;
    private Activity activity;

    private String logoUrl;
    private String title;
    private String des;

    private TextView tvTitle;
    private TextView tvDes;

    private NativeADDataRef dataRef;

    /**
     * Set by setCloseSize(int), so a size requested before onCreate is still applied once the
     * buttons have been found.
     */
    private boolean needSetSize;
    /**
     * Close-button width and height in dp, 50 unless setCloseSize(int) changes it.
     */
    private int size = 50;

    private ImageView ivClose;

    public NativeInterstitialDialog(Context context) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here; the Activity is later used for Glide.with.
        super(context, R.style.sdk_jhtc_alert_dialog);
        this.activity = (Activity) context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.sdk_jhtc_dialog_native_interstitial, null));
        // 内容面板
        ivLogo = (ImageView) findViewById(R.id.sdk_jhtc_native_iv_logo);
        rlChild = (RelativeLayout) findViewById(R.id.sdk_jhtc_native_rl_child);
        rlParent = (RelativeLayout) findViewById(R.id.sdk_jhtc_native_rl_parent);
        clickView = (LinearLayout) findViewById(R.id.sdk_jhtc_ll_dialog_native);


        // 关闭按钮
        ivProbabilityClose = (ImageView) findViewById(R.id.sdk_jhtc_native_iv_ad_probability_close);
        ivClose = (ImageView) findViewById(R.id.sdk_jhtc_native_iv_ad_close);

        // The buttons only exist after setContentView, and setCloseSize() skips null views, so a
        // size set earlier has to be applied again here.
        if (needSetSize)
            setCloseSize();

        //  标题
        tvTitle = (TextView) findViewById(R.id.sdk_jhtc_native_tv_title);
        // 描述
        tvDes = (TextView) findViewById(R.id.sdk_jhtc_native_tv_des);


        // Applies whatever setcontent stored before the dialog was created; if it was never
        // called, the text views get null and Glide gets a null URL.
        setView();

    }


    private void setView() {
        // needClose starts true; INVISIBLE rather than GONE keeps the button's layout space when
        // it is hidden.
        ivProbabilityClose.setVisibility(needClose ? View.VISIBLE : View.INVISIBLE);
        ivProbabilityClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Glide loads the icon asynchronously, so ivLogo may still be empty when the dialog first
        // appears.
        Glide.with(activity).load(logoUrl).into(ivLogo);
        tvTitle.setText(title);
        tvDes.setText(des);

    }

    /**
     * 设置 内容
     */
    public void setcontent(NativeADDataRef dataRef) {
        // A null argument is ignored, leaving any earlier content in place.
        if (dataRef == null)
            return;

        this.dataRef = dataRef;
        logoUrl = dataRef.getIconUrl();
        title = dataRef.getTitle();
        des = dataRef.getDesc();


        // The views are null until onCreate runs; in that case the values are only stored, and
        // setView in onCreate shows them later.
        if (ivLogo != null &&
                tvDes != null &&
                tvTitle != null &&
                ivProbabilityClose != null)
            setView();
    }

    // dialog 回掉
    public void setDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        // The listener is also given to Dialog itself, so it fires on every dismissal, including
        // the one triggered by the close button.
        setOnDismissListener(onDismissListener);
    }


    /**
     * 设置关闭按钮大小
     *
     * @param size 宽高
     */
    public void setCloseSize(int size) {
        needSetSize = true;
        this.size = size;
        setCloseSize();
    }


    private void setCloseSize() {


        if (ivClose != null) {
            // The cast assumes the button's parent in the layout is a RelativeLayout; width and
            // height get the same value, so the button stays square.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(MyApplication.getInstance(), size);
            layoutParams.height = DensityUtil.dpToPx(MyApplication.getInstance(), size);
            ivClose.setLayoutParams(layoutParams);
        }


        if (ivProbabilityClose != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivProbabilityClose.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(MyApplication.getInstance(), size);
            layoutParams.height = DensityUtil.dpToPx(MyApplication.getInstance(), size);
            ivProbabilityClose.setLayoutParams(layoutParams);
        }
    }

    private boolean hasHookContext = false;

}
