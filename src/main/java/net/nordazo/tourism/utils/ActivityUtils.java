/*
 * Static registry of open activities. add and remove keep the list current, and removeAll finishes
 * each one that is not already finishing and then empties the list.
 */
package net.nordazo.tourism.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 打开的页面
 */
public class ActivityUtils {

    private static ArrayList<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭所有页面 */
    public static void removeAll() {
        // The loop runs over a copy, so changes to the shared list during the loop cannot break
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
