/*
 * Package-private waypoint entry listed in LoadResponse.geocoded_waypoints.
 */
package com.dorronor.shbstaff.model;

import java.util.List;

class WayPointInfos {
    public String geocoder_status;
    public String place_id;
    public List<String> types;
}
