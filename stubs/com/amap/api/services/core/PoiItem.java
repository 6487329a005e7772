// Stand-in for the AMap services SDK's point of interest: one entry of the stand-in's place list (Places),
// as answered by the POI search server that can't be had here.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String cityName;

    public PoiItem(String title, String snippet, LatLonPoint latLonPoint, String cityName) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.cityName = cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityName() {
        return cityName;
    }
}
