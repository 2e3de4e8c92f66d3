/*
 * Settings menu. Three rows open the same AboutUsActivity, each with a different name extra, and a
 * fourth row opens WriteOffActivity. The activity itself is the click listener for all four rows
 * and dispatches on the view id.
 */
package net.nordazo.tourism.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import net.nordazo.tourism.R;

/**
 * 设置
 */
public class SettingActivity extends TitleActivity implements View.OnClickListener {

    private LinearLayout ll_about, ll_agreement, ll_privacy, ll_write_off;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initUi() {
        super.initUi();

        ll_about = findViewById(R.id.ll_about);
        ll_agreement = findViewById(R.id.ll_agreement);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_write_off = findViewById(R.id.ll_write_off);
    }

    @Override
    public void initEvent() {
        ll_about.setOnClickListener(this);
        ll_agreement.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_write_off.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Switching on R.id values needs the ids to be compile-time constants, which holds in an
        // app module.
        switch (view.getId()) {
            case R.id.ll_about:
                // The three about-style rows differ only in the name extra they pass.
                about("关于我们");
                break;
            case R.id.ll_agreement:
                about("用户协议");
                break;
            case R.id.ll_privacy:
                about("隐私政策");
                break;
            case R.id.ll_write_off: {
                Intent writeOff = new Intent(this, WriteOffActivity.class);
                startActivity(writeOff);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shared launcher for the about, agreement and privacy rows. The label is passed under the
     * name extra key.
     */
    private void about(String name) {
        Intent about = new Intent(this, AboutUsActivity.class);
        about.putExtra("name", name);
        startActivity(about);
    }
}
