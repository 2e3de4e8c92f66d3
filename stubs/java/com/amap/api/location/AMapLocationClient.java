// Stand-in for AMap's AMapLocationClient (device and AMap service not rebuilt): one fix from Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.MapsInitializer;

import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final LocationManager manager;
    private AMapLocationListener listener;
    private LocationListener waiting;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Error 555 without privacy agreement, 12 without location permission; else the last fix or the next GPS fix. */
    public void startLocation() {
        if (!MapsInitializer.isPrivacyAgreed()) {
            deliver(new AMapLocation(555, "privacy terms not shown and agreed"));
            return;
        }
        try {
            // Takes a cached GPS or network fix from Android's LocationManager, not from AMap's
            // own positioning.
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                deliver(fix(last));
                return;
            }
            waiting = location -> {
                waiting = null;
                deliver(fix(location));
            };
            // Asks for one GPS fix only; AMap's client by default keeps locating at an interval
            // until stopLocation.
            manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, waiting, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(new AMapLocation(12, "no location permission"));
        }
    }

    private AMapLocation fix(Location location) {
        AMapLocation a = new AMapLocation(location);
        a.address = location.getLatitude() + "," + location.getLongitude();
        try {
            if (Geocoder.isPresent()) {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                    a.address = found.get(0).getAddressLine(0);
                }
            }
        } catch (Exception e) {
            // keep the "lat,lng" text
        }
        return a;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) listener.onLocationChanged(location);
    }

    public void stopLocation() {
        if (waiting != null) manager.removeUpdates(waiting);
        waiting = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
