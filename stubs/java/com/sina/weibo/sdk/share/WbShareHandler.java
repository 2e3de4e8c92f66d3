// Stand-in for the Weibo SDK's WbShareHandler (share service not rebuilt): hands the share to the Weibo client if installed.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public static final int REQUEST_CODE = 7101;
    private final Activity activity;
    private boolean pending;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
    }

    /** Without the Weibo client the activity (a WbShareCallback) gets onWbShareFail. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        try {
            activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo")
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, message.mediaObject.title + " " + message.mediaObject.actionUrl),
                    REQUEST_CODE);
            pending = true;
        } catch (Exception e) {
            ((WbShareCallback) activity).onWbShareFail();
        }
    }

    /** Reports the client's answer: int extra "_weibo_resp_errcode" 0 success, 1 cancel, else failure. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (!pending) return;
        pending = false;
        int code = data == null ? 1 : data.getIntExtra("_weibo_resp_errcode", -1);
        if (code == 0) callback.onWbShareSuccess();
        else if (code == 1) callback.onWbShareCancel();
        else callback.onWbShareFail();
    }
}
