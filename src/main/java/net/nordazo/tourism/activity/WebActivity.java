/*
 * Shows a tourism info page in an in-app WebView and lets the user share its link to WeChat chat
 * or Moments, QQ or Weibo, or open it in an external browser, all from a popup at the bottom of
 * the screen. The TourismInfo read from the launching intent is the shared state. It picks the
 * page to load, enables the share button, and supplies the link, title and intro to every share
 * target. initUi must run before initEvent and initData, because both dereference the views it
 * looks up. The QQ and Weibo SDK objects are created only when a share starts, and
 * onActivityResult later forwards their results to the toast callbacks at the end of the class.
 */
package net.nordazo.tourism.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.TourismInfo;
import net.nordazo.tourism.utils.BaseActivity;
import net.nordazo.tourism.utils.Constants;

public class WebActivity extends BaseActivity implements WbShareCallback {

    /**
     * Assigned in initUi; the key handler, the lifecycle methods and the back button all call into
     * it without a null check, except onDestroy.
     */
    private WebView wv_web;
    private TextView tv_title_name;
    /**
     * Deserialized from the "info" extra; null when the extra is absent, in which case no page
     * loads and the share button does nothing.
     */
    private TourismInfo info;
    /**
     * Recreated on every QQ share and kept so onActivityResult can pass the QQ result back to the
     * SDK.
     */
    private Tencent mTencent;
    /**
     * Recreated on every Weibo share and kept so onActivityResult can hand the returned intent to
     * it.
     */
    private WbShareHandler shareHandler;
    /**
     * Set by popShare and reset to null after each dismissal from inside the popup, so
     * popShare_config builds a fresh popup next time.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initUi() {
        // The title-bar back button walks back through the WebView history first and closes the
        // activity only once there is no earlier page.
        LinearLayout ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wv_web.canGoBack()) {
                    wv_web.goBack();
                } else {
                    finish();
                }
            }
        });

        tv_title_name = findViewById(R.id.tv_title_name);
        // Default title, replaced in initData when the intent carries a "name" extra.
        tv_title_name.setText("资讯详情");

        LinearLayout ll_title_right = findViewById(R.id.ll_title_right);
        ll_title_right.setVisibility(View.VISIBLE);
        ll_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no page there is nothing to share.
                if (info != null) {
                    popShare_config(ll_title_right);
                }
            }
        });

        wv_web = findViewById(R.id.wv_web);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initEvent() {
        // JavaScript is enabled for every page loaded in this view, including pages reached by
        // following links.
        wv_web.getSettings().setJavaScriptEnabled(true);
        // Loading the URL here and returning true keeps every clicked link inside this WebView
        // instead of handing it to another app, which also builds the history that the back
        // handling relies on.
        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        info = (TourismInfo) intent.getSerializableExtra("info");
        // A missing "name" extra leaves the default title from initUi in place.
        if (name != null) {
            tv_title_name.setText(name);
        }

        // Without info the WebView stays empty and the share button ignores taps.
        if (info != null) {
            wv_web.loadUrl(info.getLink_url());
        }

    }

    /**
     * Back presses are consumed while the WebView has history; any other key, or back on the first
     * page, falls through to the default handling, which closes the activity on back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && wv_web.canGoBack()) {
            wv_web.goBack();
            isBack = true;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }

        return isBack;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the WebView together with the activity, so the page's processing
        // stops while the screen is hidden.
        wv_web.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv_web.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the view lookup never happened before the activity is destroyed.
        if (wv_web != null) {
            wv_web.destroy();
        }
    }

    /**
     * Builds a new full-screen popup on every call. Each share target runs its share with the
     * current info, then dismisses the popup and clears the field, so no old popup is reused.
     */
    private void popShare() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_share, null);

        LinearLayout ll_weixin = view.findViewById(R.id.ll_weixin);
        LinearLayout ll_pyq = view.findViewById(R.id.ll_pyq);
        LinearLayout ll_qq = view.findViewById(R.id.ll_qq);
        LinearLayout ll_wb = view.findViewById(R.id.ll_wb);
        LinearLayout ll_browser = view.findViewById(R.id.ll_browser);
        TextView btn_concel = view.findViewById(R.id.btn_concel);

        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 0 sends to a WeChat chat; a null bitmap means the message carries no
                // thumbnail.
                WXShare(info.getLink_url(), info.getTitle(), info.getIntro(), null, 0);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 1 is the only value that WXShare routes to Moments.
                WXShare(info.getLink_url(), info.getTitle(), info.getIntro(), null, 1);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qqShare takes the title first and the URL third, unlike WXShare; the image URL
                // is passed as null.
                qqShare(info.getTitle(), info.getIntro(), info.getLink_url(), null);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        ll_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WBShare(info.getLink_url(), info.getTitle(), info.getIntro());
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        ll_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_VIEW intent for the link lets whichever installed app handles that URL
                // open it, normally a browser.
                Intent intent = new Intent();
                intent.setData(Uri.parse(info.getLink_url()));//Url 就是你要打开的网址
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent); //启动浏览器
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        btn_concel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        // Match-parent in both directions makes the popup cover the whole screen, so its
        // background drawable tints everything behind the share panel.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.update();// 是PopupWindow的示例更新状态。当前的view更新它的样式。

        popupWindow.setTouchable(true);
        // Returning false from the interceptor lets every touch pass through to the popup's own
        // views unchanged.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A focusable popup with a background drawable takes key events, so the back key dismisses
        // it instead of reaching the activity.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Touches that no child consumes reach this listener on the root view and dismiss the
        // popup, so tapping the empty tinted area closes it.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Toggles the popup. If it is showing, the popup is dismissed but the field is kept; otherwise
     * a new one is built and shown at the bottom of the window that holds the given view.
     */
    private void popShare_config(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popShare();
            //在屏幕底部弹出窗口
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The Weibo SDK is installed and a new share handler registered on every call. The outcome
     * arrives through onActivityResult and doResultIntent, which in turn call the onWbShare
     * callbacks on this activity.
     */
    private void WBShare(String webUrl, String title, String content) {
        // 第一个参数：当前应用的 APP_KEY
        // 第二个参数：当前应用的重定向 URL
        // 第三个参数：当前应用申请的权限
        AuthInfo mAuthInfo = new AuthInfo(this, "WEIBO_APP_KEY", Constants.REDIRECT_URL, Constants.SCOPE);
        WbSdk.install(this, mAuthInfo);

        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID gives each shared webpage object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = content;
        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = webUrl;
        mediaObject.defaultText = "亳州旅游";
        weiboMessage.mediaObject = mediaObject;

        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Shows a toast and sends nothing when WeChat is not installed. Otherwise it wraps the URL,
     * title and description in a webpage message; scene 1 targets Moments and any other value,
     * such as 0, targets a chat.
     */
    public void WXShare(String webUrl, String title, String content, Bitmap bitmap, int scene) {

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
        } else {

            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            // 填写网页的url
            webpage.webpageUrl = webUrl;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;
            msg.setThumbImage(bitmap); // 缩略图
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // transaction字段用于唯一标识一个请求
            req.transaction = "webpage";
            req.message = msg;
            if (scene == 1) {
                // 表示发送到朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                // 表示发送到聊天界面
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            // 调用api接口，发送数据到微信
            api.sendReq(req);
        }


    }

    /**
     * Creates a new Tencent instance on each call and starts a share to QQ friends; QQListener
     * receives the result once onActivityResult forwards it.
     */
    public void qqShare(String title, String content, String url, String imgUrl) {

        //参数1为APPID,参数2为上下文
        mTencent = Tencent.createInstance("QQ_APP_ID", this);

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);//分享类型  类型.分享到QQ好友
        params.putString("title", title);//标题
        params.putString("summary", content);//描述
        params.putString("targetUrl", url);//跳转URL
        params.putString("imageUrl", imgUrl);//图片URL
        params.putString("appName", "亳州旅游");//显示落款 (用啥分享的)
        // The listener is a new QQListener each time, so only toasts report the outcome.
        mTencent.shareToQQ(this, params, new QQListener());
    }

    /**
     * Each SDK receives the result only if its share path ran in this activity instance, because
     * both fields stay null until then.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, this);
        }
    }

    /**
     * Weibo share outcomes only show toasts; no state changes.
     */
    @Override
    public void onWbShareSuccess() {
        ToastUtils.show("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.show("已取消");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.show("分享失败");
    }

    /**
     * Mirrors the Weibo callbacks for QQ, showing the same three toasts for success, error and
     * cancel.
     */
    private class QQListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("已取消");
        }
    }
}
