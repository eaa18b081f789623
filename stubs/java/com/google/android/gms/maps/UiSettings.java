package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (com.google.android.gms.maps), which needs the Play services app that
 * no machine here has: the user interface settings of a map (nothing is drawn, so none is kept).
 */
public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
