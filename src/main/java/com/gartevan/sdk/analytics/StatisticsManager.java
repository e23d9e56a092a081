package com.gartevan.sdk.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.statictisc.model.StatisticsBean;
import com.gartevan.sdk.util.Crypto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 统计
 */
public class StatisticsManager {
    /**
     * 需要上报的事件类型
     */
    public final static String[] trackedTypes = new String[]{
            String.valueOf(1001),
            String.valueOf(1002),
            String.valueOf(1003),
            String.valueOf(1004),
            String.valueOf(1005),
            String.valueOf(1006),
            String.valueOf(1011),
            String.valueOf(1012)
    };
    /**
     * 统计数据的缓冲
     */
    private StatisticsBuffer buffer;

    private static StatisticsManager instance = null;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            // The lock is SQLiteOpenHelper.class rather than this class, so it is shared with any
            // other code that locks on it.
            synchronized (SQLiteOpenHelper.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Until init is called, report builds the JSON but drops it. Calling init again replaces the
     * buffer and reloads the stored rows.
     */
    public void init(String appKey, Context context, long delayMs) {
        buffer = new StatisticsBuffer(appKey, context, delayMs);
    }

    /**
     * 上报 1002 类型事件
     *
     * @param sdk    sdk 标识
     * @param adId   广告id
     * @param param  参数
     * @param event  事件名
     */
    public void reportEvent1002(String sdk, String adId, String param, String event) {
        report(1002, sdk, adId, param, event);
    }

    // 表示接口参数没有校验成功
    public void reportCheckParams(String param) {
        // Type 110 is not in trackedTypes, and these events still go to the buffer.
        report(110, "sdk", "1", param, "checkparams");
    }

    /**
     * 上报 1003 类型事件
     *
     * @param sdk    sdk 标识
     * @param adId   广告id
     * @param param  参数
     * @param event  事件名
     */
    public void reportEvent1003(String sdk, String adId, String param, String event) {
        report(1003, sdk, adId, param, event);
    }

    /**
     * 上报 1004 类型事件
     *
     * @param sdk    sdk 标识
     * @param adId   广告id
     * @param param  参数
     * @param event  事件名
     */
    public void reportEvent1004(String sdk, String adId, String param, String event) {
        report(1004, sdk, adId, param, event);
    }

    /**
     * 上报 1006 类型事件
     *
     * @param sdk    sdk 标识
     * @param adId   广告id
     * @param param  参数
     * @param event  事件名
     */
    public void reportEvent1006(String sdk, String adId, String param, String event) {
        report(1006, sdk, adId, param, event);
    }

    /**
     * 上报 1001 类型事件
     *
     * @param sdk    sdk 标识
     * @param adId   广告id
     * @param param  参数
     * @param event  事件名
     */
    public void reportEvent1001(String sdk, String adId, String param, String event) {
        report(1001, sdk, adId, param, event);
    }

    /**
     * 上报 1005 类型事件
     *
     * @param sdk    sdk 标识
     * @param adId   广告id
     * @param param  参数
     * @param event  事件名
     */
    public void reportEvent1005(String sdk, String adId, String param, String event) {
        report(1005, sdk, adId, param, event);
    }

    /**
     * 组装统计数据并加入缓冲
     *
     * @param typeId    事件类型
     * @param sdk       sdk类型
     * @param actionid  广告id
     * @param param     参数
     * @param showid    广告流程，暂时使用上报的事件名区分
     */
    public void report(int typeId, String sdk, String actionid, String param, String showid) {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", MobAdBootstrap.userId);
            json.put("gameid", MobAdBootstrap.appKey);
            json.put("sp", MobAdBootstrap.channel);
            json.put("ver", MobAdBootstrap.version);
            // The SDK version is fixed in the code.
            json.put("sdkver", "2.1.1");
            json.put("sid", DeviceInfo.getSid());
            json.put("sdk", sdk);
            json.put("actionid", actionid);
            json.put("typeid", String.valueOf(typeId));
            json.put("showid", showid);
            json.put("param", param);
            long time = System.currentTimeMillis();
            json.put("time", String.valueOf(time));
            // The sign depends only on user, app key and sid, so it is the same for every event
            // from one device and app.
            String sign = Crypto.md5(MobAdBootstrap.userId + MobAdBootstrap.appKey + DeviceInfo.getSid());
            json.put("sign", sign);
            String content = json.toString();
            if(buffer != null){
                // The encrypted full content becomes the bean's key. Two events differ at least by
                // time in milliseconds, so the key usually differs per call.
                StatisticsBean bean = new StatisticsBean(Crypto.md5(content), content, time);
                buffer.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
