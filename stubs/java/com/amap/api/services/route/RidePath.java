package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services), kept out of the build: a ride path,
 * its steps, length in metres and duration in seconds.
 */
public class RidePath {
    private final float distance;
    private final long duration;
    private final List<RideStep> steps;

    public RidePath(float distance, long duration, List<RideStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<RideStep> getSteps() {
        return steps;
    }
}
