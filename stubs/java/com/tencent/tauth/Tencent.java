// Stand-in for Tencent's QQ SDK entry (share service not rebuilt): hands the share to the QQ client if installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final int REQUEST_CODE = 7102;
    private IUiListener listener;

    /**
     * The app id and context are ignored and each call makes a new instance; the QQ SDK uses the
     * app id to identify the app to QQ.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Without the QQ client the listener gets onError(-1). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener uiListener) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq")
                    .setType("text/plain").putExtras(params), REQUEST_CODE);
            listener = uiListener;
        } catch (Exception e) {
            uiListener.onError(new UiError(-1, "QQ not installed", null));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IUiListener l = listener;
        if (requestCode != REQUEST_CODE || l == null) return;
        listener = null;
        if (resultCode == Activity.RESULT_OK) l.onComplete(data == null ? null : data.getExtras());
        else if (resultCode == Activity.RESULT_CANCELED) l.onCancel();
        else l.onError(new UiError(resultCode, "share failed", null));
    }
}
