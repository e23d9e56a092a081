/*
 * Entry point of the statistics SDK. init fills the public static identity fields that
 * EventRecorder reads, starts the recorder with an upload url under serverUrl, and then either
 * registers for a user id or reports a login with the stored one. The upload url is built once
 * inside init, so setServerUrl must run before init to change it. onEvent only forwards to the
 * recorder.
 */
package com.gartevan.statictisc;

import android.content.Context;
import android.text.TextUtils;

import com.gartevan.statictisc.api.GameApi;
import com.gartevan.statictisc.api.HttpRequest;
import com.gartevan.statictisc.api.JsonUtils;
import com.gartevan.statictisc.util.ValueUtil;

import org.json.JSONObject;

public class JhtcStatistics {
    public static String gameId;                            // 游戏ID
    public static String channel;                           // 渠道号
    public static String version;                           // 游戏版本号
    public static String userId;                            // 用户ID
    public static Context appContext;
    public static String serverUrl = "http://stats-server.example:9565";

    static void setServerUrl(String url) {
        if(!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            serverUrl = url;
        }
    }

    /**
     * 初始化SDK
     *
     * @param context       Activity的上下文
     * @param appID         开发商的应用ID，该ID是游戏在我方系统中的唯一ID号
     * @param channelTxt    渠道号名称
     * @param versionTxt    游戏版本号
     * @param isTestMode    是否测试环境
     */
    public static void init(Context context, String appID, String channelTxt, String versionTxt, boolean isTestMode) {
        // Only the application context is kept in the static field, not the passed context.
        appContext = context.getApplicationContext();
        gameId = appID;
        channel = channelTxt;
        version = versionTxt;
        userId = UserIdStore.getUserId(context);
        // The delay, 60000 ms by default or 1000 ms in test mode, only sets when reloaded cached
        // records are first posted.
        long delay = 60000;
        if (isTestMode) {
            delay = 1000;
        }
        EventRecorder.getInstance().start(serverUrl + "/game/api/gameEvent", appContext, delay);
        // "0" marks a missing user id, so events recorded before registration succeeds carry "0"
        // and are signed with it.
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
            fetchUserId();
        } else {
            reportStartup();
        }
    }

    /**
     * 记录游戏事件
     */
    public static void onEvent(int eventType, int propsId, int amount, int eventId) {
        // Maps propsId to the "magcid" field, amount to "no" and eventId to "event".
        EventRecorder.getInstance().recordEvent(eventType, propsId, amount, eventId);
    }

    private static void fetchUserId() {
        GameApi.getInstance().register(appContext, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JsonUtils.parseJson(response);
                if (object != null) {
                    // userId is overwritten by the response's userid, and only a non-empty value
                    // is persisted; a failure leaves it at "0".
                    userId = ValueUtil.toSafeString(JsonUtils.getValue(object, "userid"));
                    if(!TextUtils.isEmpty(userId)){
                        UserIdStore.setUserId(appContext, userId);
                    }
                }
            }

            @Override
            public void onFailure(String response) {
            }
        });
    }

    private static void reportStartup() {
        GameApi.getInstance().login(appContext, userId, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String response) {
            }
        });
    }
}
