/*
 * Starts an AMap location client that sends location updates to the given listener. It uses the
 * application context, so the client holds no reference to the caller's activity.
 */
package net.nordazo.tourism.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位
 */
public class MapUtils {

    public static void initMap(Context context, AMapLocationListener listener) {
        AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(listener);
        client.startLocation();
    }
}
