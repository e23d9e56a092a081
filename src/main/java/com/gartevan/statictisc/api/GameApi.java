/*
 * Sends the registration and login requests for a game account to the configured server. Both
 * start from the shared game id, channel and version values, then add the device sid, MAC and IMEI
 * plus an MD5 sign. The form is posted through a fresh HttpRequest that reports to the given
 * callback.
 */
package com.gartevan.statictisc.api;

import android.content.Context;

import com.gartevan.sdk.analytics.DeviceInfo;
import com.gartevan.statictisc.JhtcStatistics;
import com.gartevan.statictisc.util.Md5Util;

import java.util.HashMap;

public class GameApi {

    private static GameApi instance;

    private GameApi() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static GameApi getInstance() {
        if (instance == null) {
            instance = new GameApi();
        }
        return instance;
    }

    /**
     * 构建基础请求参数
     */
    private HashMap<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameid", JhtcStatistics.gameId);
        params.put("sp", JhtcStatistics.channel);
        params.put("ver", JhtcStatistics.version);
        return params;
    }

    /**
     * 注册接口请求
     */
    public void register(Context context, HttpRequest.HttpCallback callback) {
        HashMap<String, String> params = buildBaseParams();
        String sid = DeviceInfo.getSid();
        params.put("sid", sid);
        params.put("mac", DeviceInfo.getMac(context));
        params.put("imei", DeviceInfo.getImei(context));
        // The sid is read once into a local so the sent and signed values match; the sign is the
        // MD5 of game id, channel and sid in that order, followed by a fixed suffix string.
        params.put("sign", Md5Util.md5(JhtcStatistics.gameId + JhtcStatistics.channel + sid + "YOUR_SIGN_SALT"));

        HttpRequest.newInstance().post(callback, JhtcStatistics.serverUrl + "/game/api/register", params);
    }

    /**
     * 登录接口请求
     */
    public void login(Context context, String userId, HttpRequest.HttpCallback callback) {
        HashMap<String, String> params = buildBaseParams();
        params.put("userid", userId);
        String sid = DeviceInfo.getSid();
        params.put("sid", sid);
        params.put("mac", DeviceInfo.getMac(context));
        params.put("imei", DeviceInfo.getImei(context));
        // Login signs user id, game id, channel and sid concatenated in that order, with no
        // suffix.
        params.put("sign", Md5Util.md5(userId + JhtcStatistics.gameId + JhtcStatistics.channel + sid));

        HttpRequest.newInstance().post(callback, JhtcStatistics.serverUrl + "/game/api/login", params);
    }

}
