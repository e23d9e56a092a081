/*
 * Runs single GET or POST requests on the shared thread pool and delivers the outcome through a
 * Handler to a ResponseListener. The worker reads the whole body on status 200 and sends message 1
 * with it, or sends message 2 with the status code or exception message; handleMessage then calls
 * onSuccess or onFailure. The Handler is bound to the Looper of the thread that calls create, so
 * callbacks run there. Each instance holds one listener field shared by all its requests.
 */
package com.gartevan.sdk.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.gartevan.sdk.common.threadpool.ExecutorHolder;
import com.gartevan.sdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 使用该类发POST和GET请求
 *
 */
public class HttpClient {
    /**
     * At most one of the two methods is called per request, and none when the listener is null.
     */
    public static interface ResponseListener{
        void onSuccess(String result);
        void onFailure(String errorMsg);
    }

    private HttpClient(){

    }

    /**
     * Must be called on a thread with a Looper, because the Handler field is built with the
     * no-argument constructor when the instance is created.
     */
    public static HttpClient create(){
        return new HttpClient();
    }

    /**
     * Read at delivery time, so a second request on the same instance sends the first request's
     * result to the newer listener too.
     */
    private ResponseListener listener;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes are set by the workers below: 1 carries the body, 2 a failure text; other
            // codes are ignored.
            switch(msg.what){
                case 1:
                    if(listener != null){
                        listener.onSuccess((String)msg.obj);
                    }
                    break;
                case 2:   // 失败
                    if(listener != null){
                        // The failure text can be null when the exception had no message.
                        listener.onFailure((String)msg.obj);
                    }
                    break;
            }
        }
    };

    public void get(final ResponseListener listener, final String url){
        LogUtil.i("get urlPath="+url);
        this.listener = listener;
        Runnable runnable =  new Runnable() {
            @Override
            public void run() {
                InputStream response = null;
                HttpURLConnection conn = null;
                try {
                    URL desURL = new URL(url);
                    conn = (HttpURLConnection) desURL.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setUseCaches(false);
                    // Connect and read each time out after 10 seconds; a timeout lands in the
                    // catch and is reported as a failure.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setDoInput(true);

                    int responseCode = conn.getResponseCode();

                    // Only 200 counts as success; any other code, such as 204, is reported as
                    // failure with the code as text.
                    if (responseCode == 200) {
                        // 获取服务器返回信息
                        response = conn.getInputStream();
                        BufferedReader responseReader = new BufferedReader(
                                new InputStreamReader(response));
                        StringBuilder sb = new StringBuilder();
                        String readLine;
                        while ((readLine = responseReader.readLine()) != null) {
                            // readLine drops line breaks, so a multi-line body arrives joined into
                            // one line.
                            sb.append(readLine);
                        }

                        Message msg = handler.obtainMessage();
                        msg.obj = sb.toString();
                        msg.what = 1;
                        handler.sendMessage(msg);

                    } else {    // 请求失败
                        Message msg = handler.obtainMessage();
                        msg.obj = String.valueOf(conn.getResponseCode());
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.obj = e.getMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } finally {
                    // Runs on every path: disconnect first, then close the stream if one was
                    // opened.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (response != null) {
                        try {
                            response.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // The request runs off the calling thread, so get returns immediately.
        ExecutorHolder.getInstance().execute(runnable);
    }



    /**
     * 发送post请求,body形式
     * @param urlPath 地址
     * @param body 包含参数的json字符串
     */
    public void post(final ResponseListener listener, final String urlPath, final String body){
        this.listener = listener;
        Runnable runnable =  new Runnable() {
            @Override
            public void run() {
                // A null body throws here, outside the try, so the listener is never called in
                // that case.
                byte[] bodyByte = body.getBytes();
                InputStream response = null;
                HttpURLConnection conn = null;
                try {
                    URL desURL = new URL(urlPath);
                    conn = (HttpURLConnection) desURL.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type","application/json;charset=utf-8");
                    conn.setRequestProperty("Accept","application/json;charset=utf-8");
                    // The body must be written before getResponseCode, which completes the request
                    // and reads the status.
                    conn.getOutputStream().write(bodyByte);
                    if (conn.getResponseCode() != 200) { // 请求失败
                        Message msg = handler.obtainMessage();
                        msg.obj = String.valueOf(conn.getResponseCode());
                        msg.what = 2;
                        handler.sendMessage(msg);
                        // Returning inside the try still runs finally, so the connection is
                        // released.
                        return;
                    }
                    response = conn.getInputStream();
                    BufferedReader responseReader = new BufferedReader(new InputStreamReader(response));
                    StringBuilder sb = new StringBuilder();
                    String readLine;
                    while ((readLine = responseReader.readLine()) != null) {
                        sb.append(readLine);
                    }
                    // 把解析的数据交给 handler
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
                    if (response != null) {
                        try {
                            response.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Like get, post returns before the request is made.
        ExecutorHolder.getInstance().execute(runnable);
    }


}
