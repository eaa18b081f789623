/*
 * Common reply envelope: error and message strings plus one Data object.
 */
package com.dorronor.shbstaff.model;

public class StaffResponse {
    public String error;
    public String message;
    public Data data;
}
