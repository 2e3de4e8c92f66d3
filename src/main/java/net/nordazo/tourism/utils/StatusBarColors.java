/*
 * Sets the window status bar colour on API 21 and above; on older releases the call does nothing.
 */
package net.nordazo.tourism.utils;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏颜色
 */
public class StatusBarColors {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
