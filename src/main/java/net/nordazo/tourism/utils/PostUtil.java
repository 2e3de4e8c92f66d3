/*
 * Sends a form-encoded POST like NoProgressPostUtil, but shows a modal progress dialog while it
 * runs. Post checks connectivity, closes any dialog still showing and opens a new non-cancelable
 * one if the activity is not finishing, then calls request. The OkHttp callbacks forward a Message
 * to the handler, which dismisses the dialog and then calls onHttpSuccess or onHttpError. The
 * context must be an Activity, since isValidContext casts it.
 */
package net.nordazo.tourism.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.hjq.toast.ToastUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostUtil {

    private Context mContext;
    private String url;
    private Map<String, String> maps;
    private HttpCallback hck;
    /**
     * Holds the most recent progress dialog; the handler dismisses it once a result arrives.
     */
    private ProgressDialog pd;

    public PostUtil(Context mContext, HttpCallback hck){
        this.mContext = mContext;
        this.hck = hck;
    }

    public void Post(String url, Map<String, String> maps){
        this.maps = maps;
        this.url = url;
        if(!NetUtils.isConnected(mContext)){
            ToastUtils.show("当前网络不可用");
        }else{
            String msg = "正在加载...";
            if(isValidContext(mContext)) {
                // A dialog left over from an earlier Post on this instance is closed first, so
                // only one is visible.
                if(pd != null && pd.isShowing()){
                    pd.dismiss();
                }
                // The dialog cannot be dismissed with the back key or by touching outside it.
                pd = ProgressDialog.show(mContext, "", msg, false, false);
            }
            request();
        }
    }

    private void request() {
        String urlPath = Common.apiUri + url;

        try {
            FormBody.Builder formBodyBuilder= new FormBody.Builder();
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                // Entries with null values are skipped, not sent as empty fields.
                if(entry.getValue() != null) {
                    formBodyBuilder.add(entry.getKey(), entry.getValue());
                }
            }
            RequestBody formBody = formBodyBuilder.build();
            Request request = new Request.Builder().url(urlPath).addHeader("Authorization", Common.base()).post(formBody).build();
            Call call = MyOkhttpClient.getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Runs on an OkHttp worker thread, so the failure is forwarded to the handler
                    // instead of touching the UI here.
                    Message msg = new Message();
                    msg.what = 2;
                    handle.sendMessage(msg);
                    e.printStackTrace();
                    call.cancel();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response)throws IOException {
                    byte[] bytes=response.body().bytes();
                    String content=new String(bytes,"UTF-8");
                    Message msg = new Message();
                    // Only 2xx responses count as success; any other status goes to the error path
                    // with the body ignored.
                    msg.what = response.isSuccessful() ? 1 : 2;
                    msg.obj = content;
                    handle.sendMessage(msg);
                    call.cancel();
                }
            });

        }catch (Exception e){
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
            // The dialog is closed before the callback runs, and only while the activity is not
            // finishing.
            if(isValidContext(mContext)){
                if(pd.isShowing()){
                    pd.dismiss();
                }
            }

            switch (msg.what){
                case 1:
                    try {
                        hck.onHttpSuccess(200, msg.obj.toString(), url);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // The callback gets code 0, id 0 and a fixed message, whatever the cause.
                    hck.onHttpError(0, 0, "网络出错");
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isValidContext(Context context){
        // The cast requires the context given to the constructor to be an Activity; the method
        // returns false once finish has been called.
        Activity activity = (Activity) context;
        if(activity.isFinishing()){
            return false;
        }
        return true;
    }
}
