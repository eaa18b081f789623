package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location), kept out of the build: receives the
 * results of an {@link AMapLocationClient}.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
