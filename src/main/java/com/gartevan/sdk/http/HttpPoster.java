/*
 * Sends a form-encoded POST on a pooled background thread and reports the outcome on the main
 * thread. post stores the callback in the instance, queues a Runnable on ExecutorHolder's
 * executor, and returns at once. The Runnable encodes the map with buildQuery, writes it, reads
 * the body, and sends a Message to the main-looper Handler. Code 1 carries the body to onSuccess;
 * code 2 carries the status code or exception message to onError. create returns a new instance
 * each time, so each request keeps its own callback.
 */
package com.gartevan.sdk.http;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gartevan.sdk.common.threadpool.ExecutorHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpPoster {
    private HttpPoster() {
    }

    public static HttpPoster create() {
        return new HttpPoster();
    }

    /**
     * The callback is stored before the task is queued, so it is in place before any message can
     * reach the handler.
     */
    public void post(ResponseCallback callback, final String url, final Map<String, String> params) {
        this.listener = callback;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The map is encoded when the task runs, not when post is called. Any change the
                // caller makes to the map in between would appear in the body.
                byte[] data = buildQuery(params).toString().getBytes();
                HttpURLConnection conn = null;
                InputStream inStream = null;
                try {
                    URL postUrl = new URL(url);
                    conn = (HttpURLConnection) postUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    // Both connect and read time out after 10 seconds. A timeout throws, and the
                    // catch block reports it as code 2.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream outStream = conn.getOutputStream();
                    outStream.write(data);
                    // Only status 200 counts as success. Any other status, for example 404, goes
                    // to onError as the string "404". The early return still runs the finally
                    // block.
                    if (conn.getResponseCode() == 200) {
                        inStream = conn.getInputStream();
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.obj = String.valueOf(conn.getResponseCode());
                        msg.what = 2;
                        handler.sendMessage(msg);
                        return;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                    String line;
                    StringBuilder responseSb = new StringBuilder();
                    // readLine drops line terminators, so a body of "a" newline "b" reaches
                    // onSuccess as "ab".
                    while ((line = reader.readLine()) != null) {
                        responseSb.append(line);
                    }
                    Message msg = handler.obtainMessage();
                    msg.obj = responseSb.toString();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.obj = e.getMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } finally {
                    // Runs on every path, including the early non-200 return, so the connection is
                    // always released.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        ExecutorHolder.getInstance().execute(run);
    }

    /**
     * Keys are appended as-is, and values are escaped with Uri.encode; "&" goes only between
     * entries. For example, {"a": "x y"} gives "a=x%20y", and an empty map gives an empty body.
     * Entry order follows the map's iteration order.
     */
    private StringBuffer buildQuery(Map<String, String> params) {
        StringBuffer buf = new StringBuffer();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        Iterator<Map.Entry<String, String>> it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            buf.append(key).append('=').append(Uri.encode(value));
            if (it.hasNext()) {
                buf.append('&');
            }
        }
        return buf;
    }

    /**
     * Bound to the main looper, so callbacks always run on the UI thread whatever thread the
     * request used. Message codes other than 1 and 2 are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // With no callback set, the result is dropped silently.
                    if (listener != null) {
                        listener.onSuccess((String) msg.obj);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onError((String) msg.obj);
                    }
                    break;
            }
        }
    };

    private ResponseCallback listener;

    /**
     * Each post sends exactly one message to the handler, so one of these two methods is called
     * once, provided a callback was supplied.
     */
    public interface ResponseCallback {
        void onSuccess(String resp);

        void onError(String errMsg);
    }
}
