/*
 * Route reply: a status plus lists of routes and geocoded waypoints.
 */
package com.dorronor.shbstaff.model;

import java.util.List;

public class LoadResponse {
    public String status;
    public List<RouteInfos> routes;

    public List<WayPointInfos> geocoded_waypoints;
}
