/*
 * Sends a GET to Common.apiUri plus a path, with the map entries as query parameters and an
 * Authorization header from Common.base. The result comes back through HttpCallback. OkHttp
 * replies on a worker thread, so the outcome is wrapped in a Message for the Handler. The Handler
 * calls onHttpSuccess or onHttpError on the thread that built this object. Each instance holds one
 * url and one map at a time.
 */
package net.nordazo.tourism.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.hjq.toast.ToastUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取网络数据类（GET，参数放在地址后）
 */

public class NoProgressGetUtil {

    private Context mContext;
    private String url;
    private Map<String, String> maps;
    private HttpCallback hck;


    public NoProgressGetUtil(Context mContext, HttpCallback hck) {
        this.mContext = mContext;
        this.hck = hck;
    }

    public void Get(String url, Map<String, String> maps) {
        this.maps = maps;
        this.url = url;
        // With no connection, only a toast appears and neither callback runs.
        if (!NetUtils.isConnected(mContext)) {
            ToastUtils.show("当前网络不可用");
        } else {
            request();
        }
    }

    private void request() {
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(Common.apiUri + url).newBuilder();
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                // Entries with null values are skipped, so they never appear in the query.
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            Request request = new Request.Builder().url(urlBuilder.build()).addHeader("Authorization", Common.base()).get().build();
            Call call = MyOkhttpClient.getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // what 2 routes to onHttpError; the IOException itself is not passed on.
                    Message msg = new Message();
                    msg.what = 2;
                    handle.sendMessage(msg);
                    e.printStackTrace();
                    call.cancel();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    byte[] bytes = response.body().bytes();
                    String content = new String(bytes, "UTF-8");
                    Message msg = new Message();
                    // Replies that are not 2xx still have their body read, but what 2 sends them
                    // to onHttpError, which drops the body.
                    msg.what = response.isSuccessful() ? 1 : 2;
                    msg.obj = content;
                    handle.sendMessage(msg);
                    call.cancel();
                }
            });

        } catch (Exception e) {
            // A malformed base address or path makes HttpUrl.get throw, and that case is also
            // reported as an error.
            Message msg = new Message();
            msg.what = 2;
            handle.sendMessage(msg);
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // Success always reports code 200, whatever 2xx status came back;
                        // exceptions thrown by the callback are caught and printed.
                        hck.onHttpSuccess(200, msg.obj.toString(), url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Every failure gets codes 0 and 0 and the same fixed message.
                    hck.onHttpError(0, 0, "获取数据失败");
                    break;
                default:
                    break;
            }
        }
    };
}
