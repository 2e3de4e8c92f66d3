/*
 * Shows one titled page in a WebView, and the "name" intent extra decides what it loads. initUi
 * reads that extra, shows it as the header and finds the WebView. initEvent enables JavaScript and
 * keeps link clicks inside the view. initData then either asks the server for a channel's link or
 * loads a fixed page. The WebView follows the activity's pause, resume and destroy, and the back
 * key walks its history before leaving.
 */
package net.nordazo.tourism.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.HomeData;
import net.nordazo.tourism.model.HomeInfo;
import net.nordazo.tourism.utils.BaseActivity;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.Logger;
import net.nordazo.tourism.utils.NoProgressGetUtil;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {

    /**
     * Assigned in initUi; every later method dereferences it, so initUi must run before them.
     */
    private WebView wv_web;
    /**
     * Labels the header and picks what initData loads; a missing or unknown title matches no
     * branch, so the view stays empty.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initUi() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        LinearLayout ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText(name);
        wv_web = findViewById(R.id.wv_web);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initEvent() {
        wv_web.getSettings().setJavaScriptEnabled(true);
        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading in the same view and returning true keeps navigation inside this
                // activity.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // Calling equals on the constant lets a null name fall through every branch without
        // throwing.
        if ("关于我们".equals(name)) {
            getAll("25");
        } else if ("用户协议".equals(name)) {
            getAll("24");
        } else if ("隐私政策".equals(name)) {
            getAll("40");
        }else if ("互动回应".equals(name)) {
            wv_web.loadUrl("http://www.bozhou.gov.cn/Bbs/showList/7/page_1.html?did=0120");
        }
    }

    /**
     * Sends id as the "channel" parameter to "/Info/channel". On success only the first entry's
     * link is shown: a status of 1 with three entries loads entry 0 and ignores the other two.
     */
    private void getAll(String id) {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                Gson gson = new Gson();
                HomeData result = gson.fromJson(data, HomeData.class);
                // A status other than 1, a null result or an empty list leaves the view unloaded
                // with no message.
                if(result.getStatus() == 1){
                    if(result.getResult() != null){
                        ArrayList<HomeInfo> infos = result.getResult();
                        if(infos != null && infos.size() > 0){
                            wv_web.loadUrl(infos.get(0).getLink_url());
                            Logger.e("url", infos.get(0).getLink_url());
                        }
                    }
                }
            }

            // A failed request is reported; the view stays blank.
            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", id);
        getUtil.Get("/Info/channel", map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; only when none is left does the default
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_web.canGoBack()) {
            wv_web.goBack();// goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity so it does not keep running in the
        // background.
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
        // Guards the case where initUi never assigned the view.
        if (wv_web != null) {
            wv_web.destroy();
        }
    }
}
