/*
 * Base activity with the same layout, status bar colour, setup order and ActivityUtils
 * registration as BaseActivity. It does not reload the stored login fields on resume.
 */
package net.nordazo.tourism.utils;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import net.nordazo.tourism.R;

public abstract class LoginBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());

        StatusBarColors.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main_bg));

        initUI();
        initEvent();
        initData();

        // Registered after initUI, initEvent and initData; onDestroy removes it, and exit closes
        // every registered activity.
        ActivityUtils.add(this);
    }
    public void exit() {
        ActivityUtils.removeAll();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.remove(this);
    }

    /**绑定布局*/
    public abstract int bindLayout();
    /**初始化View*/
    public abstract void initUI();
    /**初始化数据*/
    public abstract void initData();
    /**初始化事件源*/
    public abstract void initEvent();
}
