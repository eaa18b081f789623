package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location), kept out of the build: a position
 * with its address, or an error (error code not 0) when none could be had.
 */
public class AMapLocation extends Location {
    /** No location provider gave a position. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;
    /** The app lacks the location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode;
    private String errorInfo = "success";
    private String address = "", street = "", aoiName = "";

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(Address a) {
        address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
        street = a.getThoroughfare() != null ? a.getThoroughfare() : "";
        aoiName = a.getFeatureName() != null && !a.getFeatureName().equals(a.getSubThoroughfare()) ? a.getFeatureName() : "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getAoiName() {
        return aoiName;
    }
}
