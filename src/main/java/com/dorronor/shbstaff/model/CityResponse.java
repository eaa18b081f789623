/*
 * Reply envelope with error and message strings, whose data is a list of DataCity provinces.
 */
package com.dorronor.shbstaff.model;

import java.util.List;

public class CityResponse {
    public String error;
    public String message;
    public List<DataCity> data;
}
