// Stand-in for the AMap map SDK's coordinate (a renderer's data type that can't be had here).
package com.amap.api.maps.model;

/**
 * Kept exactly as given and compared by identity, unlike the SDK's LatLng, which clamps latitude,
 * wraps longitude and defines equals.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
