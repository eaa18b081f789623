package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services), kept out of the build. The route
 * server can't be had, so a ride route is computed here: one straight step from start to target,
 * its length by the haversine formula and its duration at a riding speed of 15 km/h. The result
 * goes to the listener on the main thread with code 1000 (success).
 */
public class RouteSearch {
    public static final int CODE_SUCCESS = 1000;
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double RIDE_SPEED_M_S = 15000 / 3600.0;
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        float distance = (float) distance(from, to);
        RidePath path = new RidePath(distance, Math.round(distance / RIDE_SPEED_M_S),
                Collections.singletonList(new RideStep(Arrays.asList(from, to))));
        RideRouteResult result = new RideRouteResult(from, to, Collections.singletonList(path));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRideRouteSearched(result, CODE_SUCCESS);
        });
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
