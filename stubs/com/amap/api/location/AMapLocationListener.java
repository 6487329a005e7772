// Stand-in for the AMap location SDK's listener: a device (the location chip) that can't be had here;
// AMapLocationClient hands it each fix, or an error, taken from the platform's LocationManager.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
