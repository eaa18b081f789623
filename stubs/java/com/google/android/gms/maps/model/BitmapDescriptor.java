package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (com.google.android.gms.maps), which needs the Play services app that
 * no machine here has: a marker image (nothing is drawn, so none is kept).
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
