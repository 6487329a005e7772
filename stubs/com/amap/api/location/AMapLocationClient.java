// Stand-in for the AMap location SDK's client: a device (the location chip and its positioning service) that
// can't be had here. It reports the fix the platform's android.location.LocationManager holds (last known
// location of the GPS, then network, then passive provider) as an AMapLocation with error code 0, the city and
// address coming from the stand-in reverse geocoding; with no fix it reports an AMapLocation with a non-zero
// error code. Reports are posted on the main thread: once when the option says once-only, else every interval
// until stopLocation() or onDestroy().
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

/**
 * Unlike the SDK's client, which works out a fresh position itself, this one only reads the fix
 * the platform already has cached and never asks for a new one, so each interval repeats the same
 * fix until something else on the device updates it.
 */
public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationClientOption asked = option;
            if (asked.isOnceLocation()) {
                started = false;
            }
            AMapLocation location = currentFix(asked);
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (started) {
                handler.postDelayed(this, asked.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentFix(AMapLocationClientOption asked) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (int i = 0; i < PROVIDERS.length && fix == null && manager != null; i++) {
            try {
                fix = manager.getLastKnownLocation(PROVIDERS[i]);
            } catch (SecurityException e) {
                return new AMapLocation(12, "缺少定位权限");
            } catch (IllegalArgumentException e) {
                // this device has no such provider
            }
        }
        if (fix == null) {
            return new AMapLocation(4, "没有定位结果");
        }
        AMapLocation location = new AMapLocation(fix);
        if (asked.isNeedAddress()) {
            Places.Place near = Places.nearest(fix.getLatitude(), fix.getLongitude());
            location.setAddress(near.city, Places.nearbyAddress(fix.getLatitude(), fix.getLongitude()));
        }
        return location;
    }
}
