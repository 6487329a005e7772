// Stand-in for the AMap location SDK's fix: a device result that can't be had here. It is the platform's
// android.location.Location (lat, lng, accuracy, extras) plus an error code (0 = ok) and the city and
// address that the stand-in reverse geocoding gives for the coordinates.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private String city;
    private String address;

    AMapLocation(Location fix) {
        super(fix);
        this.errorCode = 0;
        this.errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(String city, String address) {
        this.city = city;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
