// Stand-in for the Weibo SDK's WeiboMultiMessage (share service not rebuilt): the message to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
