package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (com.google.android.gms.maps), which needs the Play services app that
 * no machine here has: the user interface settings of a map (kept; nothing is drawn).
 */
public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
