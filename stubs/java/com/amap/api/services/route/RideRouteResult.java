package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services), kept out of the build: the ride paths
 * found from a start to a target.
 */
public class RideRouteResult {
    private final LatLonPoint startPos, targetPos;
    private final List<RidePath> paths;

    public RideRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<RidePath> paths) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.paths = paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public List<RidePath> getPaths() {
        return paths;
    }
}
