/*
 * Reports positions as Android's providers give them, in WGS-84. AMap's own SDK gives GCJ-02
 * coordinates inside mainland China, so there the two can disagree by a noticeable offset.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location), kept out of the build: positioning
 * is the device's work, so this client hands on to Android's LocationManager. startLocation
 * reports the freshest last known position of the enabled providers, then each update, until
 * stopLocation (after the first result in once mode). Without permission it reports error 12;
 * without an enabled provider, or with no position within 30 s, error 13. The address comes from
 * the Geocoder when asked for and present. Results are delivered on the main thread.
 */
public class AMapLocationClient {
    private static final long TIMEOUT_MS = 30000;
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no position"));
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            withAddress(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("MissingPermission")
    public void startLocation() {
        stopLocation();
        started = true;
        if (Build.VERSION.SDK_INT >= 23
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            post(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission"));
            return;
        }
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location best = null;
        for (String provider : new ArrayList<>(providers)) {
            if (!manager.isProviderEnabled(provider)) {
                providers.remove(provider);
                continue;
            }
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
        }
        if (providers.isEmpty()) {
            post(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location provider enabled"));
            return;
        }
        if (best != null) withAddress(new AMapLocation(best));
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
        }
        main.postDelayed(timeout, TIMEOUT_MS);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(timeout);
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Fills the address first when asked for, off the main thread (the Geocoder may block). */
    private void withAddress(AMapLocation location) {
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            post(location);
            return;
        }
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    if (!addresses.isEmpty()) location.setAddress(addresses.get(0));
                    post(location);
                }

                @Override
                public void onError(String errorMessage) {
                    post(location);
                }
            });
        } else {
            new Thread(() -> {
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) location.setAddress(addresses.get(0));
                } catch (IOException ignored) {
                    // the position goes out without its address
                }
                post(location);
            }).start();
        }
    }

    private void post(AMapLocation location) {
        main.post(() -> report(location));
    }

    private void report(AMapLocation location) {
        if (!started || listener == null) return;
        main.removeCallbacks(timeout);
        if (location.getErrorCode() != 0 || option.isOnceLocationLatest()) stopLocation();
        listener.onLocationChanged(location);
    }
}
