/*
 * Base activity that sets the layout and status bar colour, runs a fixed setup order and tracks
 * each instance in ActivityUtils. On resume, it reloads the stored login fields into Common when
 * the user id or password is empty.
 */
package net.nordazo.tourism.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import net.nordazo.tourism.R;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout from bindLayout is set before the three hooks run, in the order initUi,
        // initEvent, initData.
        setContentView(bindLayout());

        StatusBarColors.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main_bg));

        initUi();
        initEvent();
        initData();

        // The activity is registered only after all hooks return; onDestroy removes it again.
        ActivityUtils.add(this);
    }
    public void exit() {
        ActivityUtils.removeAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are read only when the id or password is empty, so values already held in
        // Common are kept even if the stored ones have changed.
        if (TextUtils.isEmpty(Common.u_id) || TextUtils.isEmpty(Common.pwd)){
            SharedPreferences sp = this.getSharedPreferences("Tourism", Context.MODE_PRIVATE);
            Common.pwd = sp.getString("password", "");
            Common.u_id = sp.getString("u_id", "");
            Common.role_id = sp.getString("role_id", "");
            Common.phone = sp.getString("phone", "");

            Logger.e("onResume2", Common.u_id);
        }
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
    public abstract void initUi();

    /**初始化数据*/
    public abstract void initData();

    /**初始化事件源*/
    public abstract void initEvent();

}
