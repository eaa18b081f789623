package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services), kept out of the build: the type of
 * the drive route results that RouteSearch.OnRouteSearchListener declares. This stand-in computes
 * ride routes only, so it never makes one.
 */
public class DriveRouteResult {
}
