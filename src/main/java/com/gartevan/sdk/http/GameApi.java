/*
 * Builds signed form-parameter maps for a game backend's endpoints and passes each one to
 * HttpPoster. HttpPoster sends the request on a background thread and reports back through the
 * caller's callback on the main thread. Every request starts from baseParams, which reads the app
 * key, channel and version from MobAdBootstrap's static fields, so those fields must be set before
 * any call here. Each method then adds its own fields and an MD5 "sign" built from a
 * method-specific concatenation. It posts to serverUrl plus an endpoint path and returns before
 * the response arrives.
 */
package com.gartevan.sdk.http;

import android.content.Context;

import com.gartevan.sdk.analytics.DeviceInfo;
import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.sdk.util.Crypto;

import java.util.HashMap;

public class GameApi {

    /**
     * Lazily creates one shared instance and returns it on every later call. The object holds no
     * state, so every request depends only on its arguments and MobAdBootstrap's static fields.
     */
    public static GameApi getInstance() {
        if (instance == null) {
            instance = new GameApi();
        }
        return instance;
    }

    private GameApi() {
    }

    private static GameApi instance = null;

    /**
     * A new map is built per call, so fields added by one request never carry into another. sdkver
     * is fixed in code; the other three values are read at call time.
     */
    private HashMap<String, String> baseParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gameid", MobAdBootstrap.appKey);
        params.put("sp", MobAdBootstrap.channel);
        params.put("sdkver", "2.1.1");
        params.put("ver", MobAdBootstrap.version);
        return params;
    }

    public void register(Context context, HttpPoster.ResponseCallback callback) {
        HashMap<String, String> params = baseParams();
        // The sid is read once and reused for both the "sid" field and the signature, so the two
        // always match.
        String sid = DeviceInfo.getSid();
        params.put("sid", sid);
        params.put("mac", DeviceInfo.getMac(context));
        params.put("imei", DeviceInfo.getImei(context));
        // 签名：hash(gameid + sid + 特殊字符串)
        params.put("sign", Crypto.md5(MobAdBootstrap.appKey + sid + "<sign-salt>"));
        // This returns immediately; the callback fires later, once HttpPoster's background task
        // finishes.
        HttpPoster.create().post(callback, MobAdBootstrap.serverUrl + "/game/register", params);
    }

    /**
     * Unlike register, the signature puts userid first and has no fixed suffix. For userid "u1",
     * app key "k" and sid "s", it hashes "u1ks".
     */
    public void login(Context context, String userid, HttpPoster.ResponseCallback callback) {
        HashMap<String, String> params = baseParams();
        params.put("userid", userid);
        String sid = DeviceInfo.getSid();
        params.put("sid", sid);
        params.put("mac", DeviceInfo.getMac(context));
        params.put("imei", DeviceInfo.getImei(context));
        // 签名：hash(userid + gameid + sid)
        params.put("sign", Crypto.md5(userid + MobAdBootstrap.appKey + sid));
        HttpPoster.create().post(callback, MobAdBootstrap.serverUrl + "/game/login", params);
    }

    /**
     * reportAdClose and addAdDelay send the same fields and signature, so the server can tell them
     * apart only by the path.
     */
    public void reportAdClose(String userid, HttpPoster.ResponseCallback callback) {
        HashMap<String, String> params = baseParams();
        params.put("userid", userid);
        // 签名：hash(userid + gameid + sp)
        params.put("sign", Crypto.md5(userid + MobAdBootstrap.appKey + MobAdBootstrap.channel));
        HttpPoster.create().post(callback, MobAdBootstrap.serverUrl + "/game/adclose", params);
    }

    public void addAdDelay(String userid, HttpPoster.ResponseCallback callback) {
        HashMap<String, String> params = baseParams();
        params.put("userid", userid);
        // 签名：hash(userid + gameid + sp)
        params.put("sign", Crypto.md5(userid + MobAdBootstrap.appKey + MobAdBootstrap.channel));
        HttpPoster.create().post(callback, MobAdBootstrap.serverUrl + "/game/addelay", params);
    }

    /**
     * This method and fetchOrderParams post to the same /game/adparam path. The "type" field (1
     * here, 2 there) is the only thing that separates the two requests.
     */
    public void fetchPluginParams(String userid, HttpPoster.ResponseCallback callback) {
        HashMap<String, String> params = baseParams();
        params.put("type", String.valueOf(1));
        params.put("userid", userid);
        // 签名：hash(userid + gameid + sp)
        params.put("sign", Crypto.md5(userid + MobAdBootstrap.appKey + MobAdBootstrap.channel));
        HttpPoster.create().post(callback, MobAdBootstrap.serverUrl + "/game/adparam", params);
    }

    public void fetchOrderParams(String userid, HttpPoster.ResponseCallback callback) {
        HashMap<String, String> params = baseParams();
        params.put("type", String.valueOf(2));
        params.put("userid", userid);
        // 签名：hash(userid + gameid + sp)
        params.put("sign", Crypto.md5(userid + MobAdBootstrap.appKey + MobAdBootstrap.channel));
        HttpPoster.create().post(callback, MobAdBootstrap.serverUrl + "/game/adparam", params);
    }

    /**
     * This sends the sid but, unlike login, no mac or imei fields.
     */
    public void getSdkInfo(Context context, String userid, HttpPoster.ResponseCallback callback) {
        HashMap<String, String> params = baseParams();
        params.put("userid", userid);
        String sid = DeviceInfo.getSid();
        params.put("sid", sid);
        // 签名：hash(userid + gameid + sid)
        params.put("sign", Crypto.md5(userid + MobAdBootstrap.appKey + sid));
        HttpPoster.create().post(callback, MobAdBootstrap.serverUrl + "/game/sdkinfo", params);
    }

    /**
     * The signature uses the SDK name where the other userid methods use the sid or channel.
     */
    public void reportSdkDown(String userid, String sdkName, HttpPoster.ResponseCallback callback) {
        HashMap<String, String> params = baseParams();
        params.put("userid", userid);
        params.put("sdk", sdkName);
        // 签名：hash(userid + gameid + sdk)
        params.put("sign", Crypto.md5(userid + MobAdBootstrap.appKey + sdkName));
        HttpPoster.create().post(callback, MobAdBootstrap.serverUrl + "/game/sdkdown", params);
    }
}
