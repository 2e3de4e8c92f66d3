// Stand-in for the Weibo SDK entry (share service not rebuilt): nothing to set up without the Weibo service.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }
}
