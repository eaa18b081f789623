package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services), kept out of the build: one stretch of
 * a ride path, as the points of its line.
 */
public class RideStep {
    private final List<LatLonPoint> polyline;

    public RideStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
