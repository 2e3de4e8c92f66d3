/*
 * Shows the web page at the url extra in a WebView with JavaScript enabled, titled with the name
 * extra. The title-bar back row and the hardware back key both step back through the WebView
 * history first. They close the screen only when there is no history left.
 */
package net.nordazo.tourism.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.nordazo.tourism.R;
import net.nordazo.tourism.utils.BaseActivity;

/**
 * 首页网页，extras "url" 和 "name"
 */
public class HomeWebActivity extends BaseActivity {

    private WebView wv_web;

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initUi() {
        LinearLayout ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onKeyDown, so both back paths behave the same way.
                if (wv_web.canGoBack()) {
                    wv_web.goBack();
                } else {
                    finish();
                }
            }
        });
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText(getIntent().getStringExtra("name"));
        wv_web = findViewById(R.id.wv_web);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initEvent() {
        wv_web.getSettings().setJavaScriptEnabled(true);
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
        wv_web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history, back falls through to the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_web.canGoBack()) {
            wv_web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
