/*
 * Turns a ride path into map objects. The constructor flattens the start point, the polyline
 * points of each step in order, and the end point into one list. addToMap adds two markers and a
 * line through that list, removeFromMap takes off whatever was added, and zoomToSpan frames the
 * same list. Coordinates are converted from the search library's LatLonPoint to the map's LatLng.
 */
package com.dorronor.shbstaff.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a ride route on an AMap: a start and an end marker and one line through the points of the
 * path's steps.
 */
public class RideRouteOverlay {
    private final AMap aMap;
    /**
     * Always holds at least the start and the end, so the bounds built in zoomToSpan are never
     * empty.
     */
    private final List<LatLng> points = new ArrayList<>();
    private final LatLng start, end;
    /**
     * Holds what addToMap put on the map so that removeFromMap can take it off; each addToMap call
     * appends two markers.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    public RideRouteOverlay(Context context, AMap aMap, RidePath path, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
        points.add(this.start);
        // Steps are walked in path order, so the line runs from the start through the route to the
        // end.
        for (RideStep step : path.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) points.add(toLatLng(p));
        }
        points.add(this.end);
    }

    public void addToMap() {
        markers.add(aMap.addMarker(new MarkerOptions().position(start)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        markers.add(aMap.addMarker(new MarkerOptions().position(end)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        // The width of 18 is in screen pixels.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(18).color(Color.rgb(83, 126, 220)));
    }

    public void removeFromMap() {
        for (Marker marker : markers) marker.remove();
        markers.clear();
        // The null check lets removeFromMap run before addToMap, or run twice.
        if (polyline != null) polyline.remove();
        polyline = null;
    }

    /** Moves the camera so that the whole route shows. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng p : points) bounds.include(p);
        // Leaves 100 pixels of padding on each side so the markers don't sit on the screen edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
