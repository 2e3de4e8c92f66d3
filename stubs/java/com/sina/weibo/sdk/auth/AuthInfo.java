// Stand-in for the Weibo SDK's AuthInfo (share service not rebuilt): app key, redirect URL and scope, unused here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
