/*
 * A launch screen that obtains runtime permissions, initialises the ad SDK and statistics, shows a
 * splash ad and then opens UnityPlayerActivity. Control runs from onCreate through
 * checkAndRequestPermission or fetchSplashAD to initSdk. A successful init callback leads to
 * fetchSDKSplashAD, and ad dismissal, low-priority failure or init failure calls next(). The
 * canJump flag, cleared in onPause and set in onResume, makes the jump happen only while the
 * activity is in front. A call to next() while paused only arms the flag, and onResume completes
 * the jump. Refused permissions send the user to the app's settings page and close this screen.
 */
package com.gartevan.game.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.sdk.mobad.InitListener;
import com.gartevan.sdk.mobad.LocalParams;
import com.gartevan.sdk.mobad.LocalParamsType;
import com.gartevan.sdk.mobad.MobAdInitParams;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.sdk.splash.SplashAdFactory;
import com.gartevan.sdk.splash.SplashAdListener;
import com.gartevan.sdk.splash.SplashAdParams;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;
import com.gartevan.statictisc.JhtcStatistics;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * 是否可以跳转该activity
     */
    public  boolean canJump = false;
    /**
     * Guards the init success callback so the splash ad is requested at most once even if
     * onSucceed fires repeatedly.
     */
    private boolean hasInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permission checks exist only from API 23; below that, permissions are granted at
        // install and the ad is fetched directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();//校验权限
        } else {
            fetchSplashAD();
        }
    }

    /**
     * 校验应用权限，当权限不足时进行权限请求
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Each missing permission is collected so a single request covers both.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，直接显示开屏广告视图
        if (lackedPermission.size() == 0) {
            fetchSplashAD();
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks before fetching the
            // ad.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * 核验权限结果
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array returns true, because only an explicit denial makes the check
        // fail.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any single denial takes the else branch: a toast, the app's
        // settings page, then finish.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI points the settings screen at this app's own details page.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 拉取开屏广告，先初始化SDK
     */
    private void fetchSplashAD() {
        initSdk();

    }


    private void initSdk() {
        // This value is handed to the LocalParams builder and chooses the SDK type that init
        // configures.
        LocalParamsType localParamsType = LocalParamsType.OPPO;
        //参数LocalParamsType为枚举类型，该参数指定当前上线sdk的类型
        if ("oppo".equals("huawei")) {
            localParamsType = LocalParamsType.OPPO;
        } else if ("vivo".equals("huawei")) {
            localParamsType = LocalParamsType.VIVO;
        } else if ("f4399".equals("huawei")) {
            localParamsType = LocalParamsType.F4399;
        } else if ("gdt".equals("huawei")) {
            localParamsType = LocalParamsType.GDT;
        } else if ("meizu".equals("huawei")) {
            localParamsType = LocalParamsType.MEIZU;
        }

        LocalParams localParams = new LocalParams.Builder(localParamsType)
                .setAppId("xxx")
                .setBannerId("xxx")
                .setInterstitialId("xxx")
                .setRewardVideoId("xxx")
                .setNativieId("")
                .setSplashId("xxx")
                .build();

        MobAdInitParams mobAdInitParams = new MobAdInitParams.Builder()
                .setGameId("1013")
                .setChannel("1104")
                .setVersion("1.3")
                .setContext(this)
                .setDebug(false)
                .setInitListener(new InitListener() {
                    @Override
                    public void onSucceed() {
                        LogUtil.d("InitListener onSucceed ");
                        // hasInit is set after fetching, so a second onSucceed finds it true and
                        // does nothing.
                        if (!hasInit) {
                            fetchSDKSplashAD();
                            hasInit = true;
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        LogUtil.d("InitListener onFailed= " + msg);
                        // An init failure skips the splash ad and moves straight on through
                        // next().
                        next();
                    }
                })
                .build();

        MobAdManager.getInstance().init(mobAdInitParams, localParams);
        // Statistics are initialised with the same game id, channel, version and debug flag that
        // were given to the ad SDK.
        JhtcStatistics.init(this, mobAdInitParams.getGameId(), mobAdInitParams.getChannel(), mobAdInitParams.getVersion(), mobAdInitParams.isDebug());
    }

    private void fetchSDKSplashAD() {
        SplashAdFactory.startSplashAd(this, new SplashAdParams.Builder()
                .setTitle("欢迎使用")
                .setContent("欢迎使用")
                .build(), new SplashAdListener() {
            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                // Dismissal of the ad is the normal path onward.
                next();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.i(adError.toString());
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onLoadLowPriorityFail() {
                // A low-priority failure also moves on, as if the ad had been dismissed.
                next();
            }
        });
    }

    /**
     * The first onResume sets canJump to true, so an ad dismissed while in front jumps at once. If
     * the activity is paused, onPause has cleared the flag, so next() only sets it, and the
     * following onResume sees true and jumps.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        // finish() removes the splash screen, so Back from the game does not return here.
        startActivity(new Intent(this, UnityPlayerActivity.class));
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only an earlier next() made while paused can leave canJump true here; calling next()
        // then finds it true and opens the game.
        if (canJump) {
            next();
        }
        canJump = true;

    }

    /**
     * 开屏页面屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home so the splash cannot be left before the ad
        // finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
