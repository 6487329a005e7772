// Stand-in for the AMap services SDK's walking path (answered by a route server that can't be had here):
// its length in metres, its walking time in seconds and the points it passes (here the two ends).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkPath {
    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    WalkPath(float distance, long duration, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
