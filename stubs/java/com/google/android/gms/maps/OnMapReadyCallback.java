package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (com.google.android.gms.maps), which needs the Play services app that
 * no machine here has: told when a map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
