/*
 * Queues event records in memory and in a SQLite cache, and posts them as one JSON array. A post
 * happens when 20 records are queued or more than 30 minutes have passed since the last successful
 * post. Construction reloads cached records and schedules a first flush after the given delay.
 * Rows leave the cache only after a post succeeds. A failed batch is dropped from memory but stays
 * stored, so only a later-constructed uploader resends it.
 */
package com.gartevan.statictisc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gartevan.statictisc.api.HttpRequest;
import com.gartevan.statictisc.model.StatisticsBean;
import com.gartevan.statictisc.storage.CacheDao;
import com.gartevan.statictisc.storage.SqliteCacheDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 上报事件的类
 */
public class EventUploader {
    private CacheDao storage;
    private String url;
    /**
     * Pending records not yet posted; each has also been written to storage.
     */
    private List<StatisticsBean> events = new ArrayList<>();
    /**
     * Set at construction and after each successful post, and used by the 30-minute rule.
     */
    private long lastFlushTime = -1;
    private long flushDelayMs;                                              // 程序启动后延迟上传
    private final long flushIntervalMs = 1800000;                           // 上报一次事件的频率，30分钟
    private Handler handler;

    public EventUploader(String url, Context context, long delay) {
        this.url = url;
        storage = new SqliteCacheDao(context);
        lastFlushTime = System.currentTimeMillis();
        flushDelayMs = delay;
        List<StatisticsBean> cache = storage.getAll();
        if (cache != null && cache.size() > 0) {
            // Above 100000 cached records, replaceAll receives only the first record, and nothing
            // is queued or scheduled.
            if (cache.size() > 100000) {            // too many cached records, drop them
                storage.replaceAll(cache.get(0));
                cache.clear();
            } else {
                // Reloaded records are queued without being written to storage again, since they
                // are already there.
                events.addAll(cache);


                // The first flush of reloaded records runs flushDelayMs after construction, on the
                // main looper, so any thread may construct. It is scheduled only when the cache held
                // records.
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventUploader.this.flush();
                    }
                }, flushDelayMs);
            }
        }
    }

    /**
     * Each content is already JSON text, so the array holds strings rather than nested objects,
     * for example ["{\"userid\":...}"].
     */
    private String toJson(List<StatisticsBean> list) {
        JSONArray array = new JSONArray();
        for (StatisticsBean item : list) {
            array.put(item.getContent());
        }
        return array.toString();
    }

    private void flushIfDue() {
        // This url check guards only this path; the delayed flush from the constructor calls flush
        // directly.
        if ((events.size() >= 20 || System.currentTimeMillis() - lastFlushTime > flushIntervalMs) && !TextUtils.isEmpty(url)) {
            flush();
        }
    }

    private void flush() {
        // Copying and then clearing the queue before posting means records added while the request
        // runs start the next batch.
        final List<StatisticsBean> batch = new ArrayList<>();
        batch.addAll(events);
        events.clear();

        HashMap<String, String> params = new HashMap<>();
        params.put("data", toJson(batch));

        HttpRequest.newInstance().post(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The time is updated only on success, so after a failed post the interval stays
                // exceeded and every add posts again until one succeeds.
                lastFlushTime = System.currentTimeMillis();
                // remove from db
                for (StatisticsBean object : batch) {
                    try {
                        // Each row is deleted separately, so one failing delete is logged without
                        // stopping the others.
                        storage.deleteByKey(object.getMd5Key());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                // Dropping the batch here leaves its rows in storage; the in-memory queue no
                // longer holds them.
                batch.clear();
            }
        }, url, params);
    }

    /**
     * The event is written to storage before the flush check, so it survives a failed post.
     */
    public void add(StatisticsBean event) {
        // contains relies on StatisticsBean equality. A duplicate is neither queued nor stored.
        if (event != null && !events.contains(event)) {
            events.add(event);
            // store to DB
            storage.add(event);
            flushIfDue();
        }
    }
}
