package com.gartevan.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.nativ.GNativeADDataWrapper;
import com.gartevan.sdk.nativ.NativeADDataRef;
import com.gartevan.sdk.nativ.NativeAdEventListener;
import com.gartevan.sdk.nativ.NativeAdFactory;
import com.gartevan.sdk.nativ.TTNativeAdData;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;
import com.gartevan.sdk.nativ.templet.ReflectAdViewRef;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.DensityUtil;
import com.gartevan.sdk.util.HookHelper;
import com.gartevan.sdk.util.LogUtil;
import com.gartevan.sdk.util.ProcessUtil;
import com.gartevan.sdk.util.SdkUtils;
import com.gartevan.sdkproject.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo360.replugin.RePlugin;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

class NativeBannerAd implements BannerAdRef {
    private RelativeLayout parentLayout;
    private RelativeLayout childLayout;
    private TextView titleView, descView;
    private TextView adPointView;
    private ImageView probabilityCloseView;
    private ImageView closeIconView;
    private Button actionButton;
    private ImageView iconView;
    private ImageLoader imageLoader;
    private boolean probabilityPassed;
    private WeakReference<Activity> activityRef;
    private int adPosition;
    private BannerAdListener adListener;
    private boolean instrumentationHooked;

    private int refreshInterval = 30;
    private View bannerView;
    private Task lowPriorityListener;
    private boolean contextHooked = false;
    private int probability = 100;

    public NativeBannerAd(final Activity activity, final int adPosition, final BannerAdListener listener) {
        this.adPosition = adPosition;
        setAdListener(listener);
        activityRef = new WeakReference<>(activity);
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(activity);
        imageLoader.init(imageLoaderConfiguration);
        if (bannerView == null) {
            bannerView = activity.getLayoutInflater().inflate(R.layout.sdk_jhtc_view_native_banner, null);
        }
        bannerView.setVisibility(View.INVISIBLE);
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        parentLayout = (RelativeLayout) bannerView.findViewById(R.id.sdk_jhtc_banner_native_rl_parent);
        childLayout = (RelativeLayout) bannerView.findViewById(R.id.sdk_jhtc_banner_native_rl_child);
        titleView = (TextView) bannerView.findViewById(R.id.sdk_jhtc_banner_tv_title);
        descView = (TextView) bannerView.findViewById(R.id.sdk_jhtc_banner_tv_desc);
        adPointView = (TextView) bannerView.findViewById(R.id.sdk_jhtc_banner_native_iv_ad_point);
        probabilityCloseView = (ImageView) bannerView.findViewById(R.id.sdk_jhtc_banner_native_iv_ad_probability_close);
        closeIconView = (ImageView) bannerView.findViewById(R.id.sdk_jhtc_banner_ic_close);
        actionButton = (Button) bannerView.findViewById(R.id.action_bn);
        iconView = (ImageView) bannerView.findViewById(R.id.sdk_jhtc_banner_iv_icon);
        MobAdBootstrap.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onCreate();
                }
                loadAd(activity);
            }
        });
        MobAdBootstrap.mainHandler.postDelayed(refreshTask, refreshInterval * 1000);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadAd(activityRef.get());
            MobAdBootstrap.mainHandler.postDelayed(refreshTask, 1000 * refreshInterval);
        }
    };

    @Override
    public void setAdListener(final BannerAdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(final Activity activity) {
        probability = MobAdManager2.getInstance().getPluginWeight(String.valueOf(1010)); //插件权重
        NativeAdFactory.creatNativeBanner(activity, adPosition, true, new NativeBannerAdListener() {

            @Override
            public void onLoadLowPriorityFail() {
                if (adListener != null) {
                    adListener.onLoadLowPriorityFail();
                }
            }

            @Override
            public void onDataReady(NativeADDataRef nativeADDataRef) {
                if (adListener != null) {
                    adListener.onAdReady();
                }
                adjustLayout();
                bannerView.setVisibility(View.VISIBLE);
                renderNativeData(nativeADDataRef);
            }

            @Override
            public void onTempletReady(NativeTempletAdViewRef adViewRef) {
                if (adListener != null) {
                    adListener.onAdReady();
                }
                adjustLayout();
                bannerView.setVisibility(View.VISIBLE);
                renderTemplet(adViewRef);
            }

            @Override
            public void onViewReady(View view) {
                if (adListener != null) {
                    adListener.onAdReady();
                }
                adjustLayout();
                bannerView.setVisibility(View.VISIBLE);
                renderView(view);
            }

            @Override
            public void onAdFailed(String msg) {
                if (adListener != null) {
                    adListener.onAdFailed(msg);
                }
            }

            @Override
            public void onAdClicked() {
                probabilityCloseView.setVisibility(View.VISIBLE);
                probabilityCloseView.bringToFront();
                adPointView.setVisibility(View.INVISIBLE);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }
        });
    }

    private void adjustLayout() {
        if (probability == 99){
            adPointView.setVisibility(View.VISIBLE);
        } else if(probability == 98){
            adPointView.setVisibility(View.VISIBLE);
            //调整下ad位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adPointView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(0, 0, 0, 0);
                adPointView.setLayoutParams(layoutParams);
            }
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) probabilityCloseView.getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.setMargins(0, DensityUtil.dpToPx(MobAdBootstrap.appContext, 9), DensityUtil.dpToPx(MobAdBootstrap.appContext, 9), 0);
                probabilityCloseView.setLayoutParams(layoutParams2);
                closeIconView.setLayoutParams(layoutParams2);
            }
            if (childLayout != null) {
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) childLayout.getLayoutParams();
                if (layoutParams3 != null) {
                    layoutParams3.setMargins(0, DensityUtil.dpToPx(MobAdBootstrap.appContext, 9), DensityUtil.dpToPx(MobAdBootstrap.appContext, 9), 0);
                    childLayout.setLayoutParams(layoutParams3);
                }
            }
        } else {
            // 调整下关闭按钮大小及位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) probabilityCloseView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(0, DensityUtil.dpToPx(MobAdBootstrap.appContext, 9), 0, 0);
                layoutParams.width = DensityUtil.dpToPx(MobAdBootstrap.appContext, 30);
                layoutParams.height = DensityUtil.dpToPx(MobAdBootstrap.appContext, 30);

                int padding = DensityUtil.dpToPx(MobAdBootstrap.appContext, 7);
                probabilityCloseView.setLayoutParams(layoutParams);
                probabilityCloseView.setPadding(padding, padding, padding, padding);

                closeIconView.setLayoutParams(layoutParams);
                closeIconView.setPadding(padding, padding, padding, padding);
            }

            //调整下action按钮位置
            if (actionButton != null) {
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
                if (layoutParam != null) {
                    layoutParam.setMargins(0, 0, DensityUtil.dpToPx(MobAdBootstrap.appContext, 30), 0);
                    actionButton.setLayoutParams(layoutParam);
                }
            }
        }
    }

    private void renderView(View adView) {
        if (adView != null) {
            adView.setPadding(0, 0, 0, 0);
            childLayout.removeAllViews();
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            childLayout.addView(adView, rlp);
        }

        probabilityPassed = SdkUtils.checkProbability(MobAdManager2.getInstance().getPluginWeight(String.valueOf(1005)));
        LogUtil.i("checkProbability=" + probabilityPassed);
        probabilityCloseView.setVisibility(probabilityPassed ? View.VISIBLE : View.INVISIBLE);
        adPointView.setVisibility(View.INVISIBLE);

        probabilityCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerView.setVisibility(View.INVISIBLE);
                if (adListener != null) {
                    adListener.onAdClose();
                }
                MobAdBootstrap.mainHandler.removeCallbacks(refreshTask);
            }
        });
    }

    private void renderTemplet(NativeTempletAdViewRef adViewRef) {
        if (adViewRef == null) {
            return;
        }
        View adView = adViewRef.getAdView();
        if (adView == null) {
            return;
        }
        int pluginIndex = adViewRef instanceof ReflectAdViewRef ? 1008 : 1005;
        probabilityPassed = SdkUtils.checkProbability(MobAdManager2.getInstance().getPluginWeight(String.valueOf(pluginIndex)));
        LogUtil.i("checkProbability=" + probabilityPassed);
        probabilityCloseView.setVisibility(probabilityPassed ? View.VISIBLE : View.INVISIBLE);
        adView.setPadding(0, 0, 0, 0);
        if (adView != null) {
            childLayout.removeAllViews();
            childLayout.addView(adView);
            adViewRef.render();
        }
        if (!ProcessUtil.hasAdActivity(MobAdBootstrap.appContext, MobAdBootstrap.appContext.getPackageName())) {
            try {
                HookHelper.attachContext();
                contextHooked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        probabilityCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerView.setVisibility(View.INVISIBLE);
                if (adListener != null) {
                    adListener.onAdClose();
                }
                MobAdBootstrap.mainHandler.removeCallbacks(refreshTask);
            }
        });
    }

    private void renderNativeData(final NativeADDataRef ref) {
        boolean isGdt = ref instanceof GNativeADDataWrapper;
        probabilityPassed = SdkUtils.checkProbability(MobAdManager2.getInstance().getPluginWeight(String.valueOf(isGdt ? 1008 : 1005)));
        LogUtil.i("checkProbability=" + probabilityPassed);
        probabilityCloseView.setVisibility(probabilityPassed ? View.VISIBLE : View.INVISIBLE);

        probabilityCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerView.setVisibility(View.INVISIBLE);
                if (adListener != null) {
                    adListener.onAdClose();
                }
                MobAdBootstrap.mainHandler.removeCallbacks(refreshTask);
            }
        });

        imageLoader.displayImage(ref.getIconUrl(), iconView);
        titleView.setText(ref.getTitle());
        descView.setText(ref.getDesc());
        bindEventListener(ref);

        if (isGdt) {
            if (!ProcessUtil.hasAdActivity(MobAdBootstrap.appContext, MobAdBootstrap.appContext.getPackageName())) {
                try {
                    HookHelper.replaceInstrumentation(activityRef.get());
                    instrumentationHooked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ClassLoader classLoader = RePlugin.fetchClassLoader("GadPlugin");
            try {
                Class<?> cls = classLoader.loadClass("com.qq.e.ads.nativ.widget.NativeAdContainer");
                Constructor<?> constructor = cls.getDeclaredConstructor(new Class<?>[]{Context.class});
                Object adContainer = constructor.newInstance(new Object[]{activityRef.get()});
                //将childLayout添加到adContainer
                if (adContainer instanceof FrameLayout) {
                    LogUtil.i("object instanceof FrameLayou");
                    if (childLayout.getParent() != null) {
                        if (childLayout.getParent() != parentLayout) {//移除上次刷新加入的adContainer
                            parentLayout.removeView((View) childLayout.getParent());
                        }
                        ((ViewGroup) childLayout.getParent()).removeView(childLayout);
                    }
                    ((FrameLayout) adContainer).addView(childLayout);
                    parentLayout.addView(((FrameLayout) adContainer));
                    probabilityCloseView.bringToFront();
                    adPointView.bringToFront();
                }

                List<View> list = new ArrayList<>();
                list.add(childLayout);
                ref.bindAdToView(activityRef.get(), adContainer, null, list);
            } catch (Exception e) {
                e.printStackTrace();
                if (adListener != null) {
                    adListener.onAdFailed(String.valueOf(e));
                }
            }
        } else {
            if (ref != null) {
                //曝光上报
                ref.onExposured(childLayout);
            }
            if (adListener != null) {
                adListener.onAdShow();
            }
            if(ref instanceof TTNativeAdData){
                if (!ProcessUtil.hasAdActivity(MobAdBootstrap.appContext, MobAdBootstrap.appContext.getPackageName())) {
                    try {
                        HookHelper.attachContext();
                        contextHooked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d("native dialog onclick!");
                    probabilityCloseView.setVisibility(View.VISIBLE);
                    adPointView.setVisibility(View.INVISIBLE);
                    if (ref != null) {
                        ref.onClicked(view);
                    }
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }
            });

            List<View> clickViews = new ArrayList<View>();
            clickViews.add(childLayout);
            ref.bindAdToView(activityRef.get(), null, childLayout, clickViews);
        }
    }

    private void bindEventListener(NativeADDataRef ref) {
        ref.setNativeAdEventListener(new NativeAdEventListener() {
            @Override
            public void onAdExposed() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdStatusChanged() {
            }

            @Override
            public void onAdClicked() {
                probabilityCloseView.setVisibility(View.VISIBLE);
                adPointView.setVisibility(View.INVISIBLE);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdError(AdError adError) {
                if (adListener != null) {
                    adListener.onAdFailed(adError.getErrorCode() + adError.getErrorMsg());
                }
            }
        });
    }

    @Override
    public View getAdView() {
        return bannerView;
    }

    @Override
    public void destroyAd() {
        if (!ProcessUtil.hasAdActivity(MobAdBootstrap.appContext, MobAdBootstrap.appContext.getPackageName())) {
            try {
                if (instrumentationHooked) {
                    HookHelper.releaseInstrumentation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (contextHooked) {
                    HookHelper.releaseContext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MobAdBootstrap.mainHandler.removeCallbacks(refreshTask);
    }

    @Override
    public void setRefresh(int interval) {
        this.refreshInterval = interval;
    }

    @Override
    public void setLoadLowPriorityListener(Task task) {
        this.lowPriorityListener = task;
    }

    @Override
    public BannerAdListener getListener() {
        return adListener;
    }
}
