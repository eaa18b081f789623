package com.dorronor.shbstaff.model;

/**
 * One route of a directions reply; only the encoded overview polyline is read.
 */
public class RouteInfos {
    public Polyline overview_polyline;

    /**
     * Static, so it can be built without an outer RouteInfos.
     */
    public static class Polyline {
        /**
         * The encoded polyline string, as decoded by PolyUtil.decode.
         */
        public String points;
    }
}
