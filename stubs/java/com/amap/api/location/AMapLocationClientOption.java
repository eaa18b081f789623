package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location), kept out of the build: the settings
 * of an {@link AMapLocationClient}. Its one mode uses the device's GPS and network providers.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    private boolean needAddress = true;
    private boolean onceLocationLatest;

    /**
     * Ignored here; AMap picks its location sources by mode.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    /** One result per startLocation, then the client stops. */
    public AMapLocationClientOption setOnceLocationLatest(boolean once) {
        onceLocationLatest = once;
        return this;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }
}
