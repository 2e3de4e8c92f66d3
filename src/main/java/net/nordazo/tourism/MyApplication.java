/*
 * Runs once when the app process starts, setting up the toast library with the application context
 * and then the dialog helper.
 */
package net.nordazo.tourism;

import android.app.Application;

import com.hjq.toast.ToastUtils;

import net.nordazo.tourism.utils.DialogUtils;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        DialogUtils.init();
    }
}
