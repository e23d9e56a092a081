/*
 * Builds one JSON record per game event from the static identity fields in JhtcStatistics and
 * hands it to the uploader as a StatisticsBean keyed by the MD5 of the record text. A single
 * lazily created instance serves all callers. start must run before recordEvent, or events are
 * silently discarded.
 */
package com.gartevan.statictisc;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartevan.statictisc.model.StatisticsBean;
import com.gartevan.statictisc.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件处理类
 */
class EventRecorder {
    private static EventRecorder instance = null;

    private EventUploader uploader;

    private EventRecorder() {
    }

    public static EventRecorder getInstance() {
        if (instance == null) {
            synchronized (SQLiteOpenHelper.class) {
                if (instance == null) {
                    instance = new EventRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Every value is stored as a string. The sign covers only the userId, gameId and channel
     * concatenation, not the event fields or time. The key hashes the whole content, including the
     * millisecond time, so only identical events in the same millisecond share a key.
     */
    public void recordEvent(int type, int cid, int no, int event) {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", JhtcStatistics.userId);
            object.put("gameid", JhtcStatistics.gameId);
            object.put("sp", JhtcStatistics.channel);
            object.put("ver", JhtcStatistics.version);
            object.put("type", String.valueOf(type));
            object.put("magcid", String.valueOf(cid));
            object.put("no", String.valueOf(no));
            object.put("event", String.valueOf(event));
            long time = System.currentTimeMillis();
            object.put("time", String.valueOf(time));
            // sign
            object.put("sign", Md5Util.md5(JhtcStatistics.userId + JhtcStatistics.gameId + JhtcStatistics.channel));

            String content = object.toString();
            // The uploader stays null until start has run.
            if (uploader != null) {
                uploader.add(new StatisticsBean(Md5Util.md5(content), content, time));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call builds a fresh uploader, which reloads the stored records from the database.
     */
    public void start(String url, Context context, long delay) {
        uploader = new EventUploader(url, context, delay);
    }
}
