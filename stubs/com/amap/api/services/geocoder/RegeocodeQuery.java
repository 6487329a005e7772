// Stand-in for the AMap services SDK's reverse-geocoding query (to a server that can't be had here):
// the point, the search radius in metres and the coordinate type, kept as given.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    /**
     * Radius and type go unread here; AMap searches within the radius.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    LatLonPoint getPoint() {
        return point;
    }
}
