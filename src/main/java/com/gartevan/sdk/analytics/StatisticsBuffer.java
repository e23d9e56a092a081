/*
 * Keeps statistics records in an in-memory list backed by a persistent repository and decides when
 * to send them. At construction it loads stored rows and, if any exist, schedules one upload on
 * the main thread after delayMs. Each add appends, persists and may trigger an upload by count or
 * age. An upload moves the whole pending list into a batch and posts it as a JSON array under the
 * "data" key. Batch rows are deleted from the store by md5 key only on success.
 */
package com.gartevan.sdk.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gartevan.sdk.a.SqliteStatisticsRepository;
import com.gartevan.sdk.a.StatisticsRepository;
import com.gartevan.sdk.http.HttpPoster;
import com.gartevan.statictisc.model.StatisticsBean;
import com.gartevan.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 数据缓冲队列同时控制数据的上传大小和时机
 */
public class StatisticsBuffer {
    /**
     * 缓冲的数据
     */
    private List<StatisticsBean> pending = new ArrayList<>();
    /**
     * 最近一次上传的时刻
     */
    private long lastUploadTime = -1;
    /**
     * 多长时间进行一次统计数据上传 5分钟
     */
    private final long maxAgeMs = 1000 * 60 * 5;
    /**
     * appKey
     */
    private String appKey;
    /**
     * 数据持久化
     */
    private StatisticsRepository store;

    private long delayMs;
    /**
     * Created only in the constructor's non-empty branch, so it stays null otherwise.
     */
    private Handler handler;
    /**
     * 构造方法
     * @param appKey 应用密钥
     * @param context 上下文对象
     * @param delayMs 延迟上传的毫秒数
     */
    public StatisticsBuffer(String appKey, Context context, long delayMs){
        this.appKey = appKey;
        this.store = new SqliteStatisticsRepository(context);  // sqlite 数据管理
        // Starting the clock here means the five-minute age rule first applies five minutes after
        // construction, not at once.
        this.lastUploadTime = System.currentTimeMillis();
        this.delayMs = delayMs;
        List<StatisticsBean> beans = store.queryAll();         // 查询出所有数据
        if(beans != null && beans.size() > 0){
            // 数据库里面的数据已经超过十万条，不再上传
            if(beans.size() > 100000){
                // With more than 100000 stored rows, the first row is passed to store.replaceAll
                // and nothing is queued; the early return also skips scheduling the delayed
                // upload.
                store.replaceAll(beans.get(0));
                beans.clear();
                return;
            }else{
                pending.addAll(beans);
            }

            //设置延迟函数，在主线程的Looper上执行，任何线程都可以构造
            // The delayed upload is posted only when stored rows existed at start-up.
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs upload without the appKey check that checkFlush applies.
                    upload();
                }
            }, this.delayMs);

        }
    }

    /**
     * 添加一条统计数据
     * @param bean StatisticsBean  要上传的数据
     */
    public void add(StatisticsBean bean){
        if(bean != null){
            // Uses StatisticsBean equality, so an equal bean already pending is neither queued nor
            // saved again.
            if(pending.contains(bean)){  // 去重
                return;
            }
            pending.add(bean);    // 将数据添加到缓存数据中
            // Each record is removed from the store only after a successful upload.
            store.save(bean);     // 缓存到数据库中

            checkFlush();         // 检查是否需要flush 数据
        }
    }

    /**
     * 检查是否需要将数据上传到服务器
     * 如果当前缓冲的数据量不小于FLUSH_NUM 或者距离上次上传的时间超过一定限制则上传数据
     */
    private void checkFlush(){
        // Example: 5 pending uploads at once; 4 pending with the last success 6 minutes ago
        // uploads by age; an empty appKey blocks both.
        int FLUSH_NUM = 5;
        // 当前数据的条目不少于5条，或者距离上次上传的时间已经超过了五分钟
        if((pending.size() >= FLUSH_NUM || (System.currentTimeMillis() - lastUploadTime) > maxAgeMs) && !TextUtils.isEmpty(appKey)){
            upload();
        }
    }

    /**
     * 上传数据到服务器
     */
    private void upload(){
        final List<StatisticsBean> batch = new ArrayList<>();
        batch.addAll(pending);
        // Clearing before the request means records added meanwhile go into a fresh pending list,
        // not this batch.
        pending.clear();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("data", toJson(batch));
        HttpPoster.create().post(new HttpPoster.ResponseCallback(){

            @Override
            public void onError(String errorMsg) {
                LogUtil.i("onError uploadData:"+errorMsg);
                // Failed records leave memory but stay in the store, since deletion happens only
                // in onSuccess.
                batch.clear();
            }

            @Override
            public void onSuccess(String t) {
                // Only a successful upload resets the age clock.
                lastUploadTime = System.currentTimeMillis();
                for(StatisticsBean bean : batch){
                    try{
                        // 上传成功就删除该条数据
                        store.deleteByMd5Key(bean.getMd5Key());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }, appKey, bodyMap);
    }

    private String toJson(List<StatisticsBean> batch) {
        JSONArray array = new JSONArray();
        // One array element per bean, in batch order; an empty batch yields "[]".
        for(StatisticsBean bean : batch){
            array.put(bean.getContent());
        }
        return array.toString();
    }
}
