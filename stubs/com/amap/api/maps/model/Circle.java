// Stand-in for the AMap map SDK's circle (drawn by a renderer that can't be had here): its options, with a
// movable centre and radius (metres); contains() tells whether a point lies within the radius (haversine).
package com.amap.api.maps.model;

public class Circle {
    private final CircleOptions options;
    private volatile LatLng center;
    private volatile double radius;

    /** Made by AMap.addCircle. */
    public Circle(CircleOptions options) {
        this.options = options;
        this.center = options.center;
        this.radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean contains(LatLng point) {
        double dLat = Math.toRadians(point.latitude - center.latitude);
        double dLng = Math.toRadians(point.longitude - center.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(center.latitude))
                * Math.cos(Math.toRadians(point.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a))) <= radius;
    }
}
