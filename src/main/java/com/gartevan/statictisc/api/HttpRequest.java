/*
 * Posts a form-encoded map to a URL on a pool thread and delivers the outcome to a callback on the
 * main thread. post stores the callback in the instance and queues a task that encodes the map,
 * writes it and reads the body. Each result or failure becomes a Message for the main-looper
 * handler, which calls onSuccess for what 1 and onFailure for what 2. Because the callback lives
 * in a field, each request needs its own instance from newInstance.
 */
package com.gartevan.statictisc.api;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gartevan.statictisc.executor.ThreadPoolHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpRequest {

    /**
     * Set by post and read on the main thread when the handler dispatches, so a second post on the
     * same object would replace it for both requests.
     */
    private HttpCallback callback;

    private HttpRequest() {

    }

    public static HttpRequest newInstance() {
        return new HttpRequest();
    }

    /**
     * Joins entries as name=value pairs separated by '&' and escapes only the values with
     * Uri.encode; for example, name a with value "x y" gives a=x%20y. An empty map yields an empty
     * body.
     */
    private StringBuffer encodeParams(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        for (; it.hasNext(); ) {
            Map.Entry<String, String> param = it.next();
            String name = param.getKey();
            String value = param.getValue();
            sb.append(name).append('=').append(Uri.encode(value));
            if (it.hasNext()) {
                sb.append('&');
            }
        }
        return sb;
    }

    public void post(HttpCallback callback, final String url, final Map<String, String> params) {
        this.callback = callback;

        Runnable task = new Runnable() {

            @Override
            public void run() {
                byte[] data = encodeParams(params).toString().getBytes();
                HttpURLConnection conn = null;
                InputStream is = null;

                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    OutputStream os = conn.getOutputStream();
                    os.write(data);

                    // Any status other than 200, including other 2xx codes, is reported as a
                    // failure whose message is the numeric code as text.
                    int responseCode = conn.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Message msg = handler.obtainMessage();
                        msg.obj = String.valueOf(conn.getResponseCode());
                        msg.what = 2;
                        handler.sendMessage(msg);
                        return;
                    }

                    is = conn.getInputStream();
                    // readLine drops line breaks, so a multi-line body arrives joined with no
                    // separators.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    Message msg = handler.obtainMessage();
                    msg.obj = sb.toString();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.obj = e.getMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        ThreadPoolHolder.getInstance().execute(task);
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever pool thread finished
     * the request; message codes other than 1 and 2 are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (callback != null) {
                        callback.onSuccess((String) msg.obj);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onFailure((String) msg.obj);
                    }
                    break;
            }
        }
    };

    public interface HttpCallback {

        void onSuccess(String result);

        void onFailure(String error);
    }
}
