// Stand-in for AMap's AMapLocationListener (AMap service not rebuilt): receives each fix or error.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
