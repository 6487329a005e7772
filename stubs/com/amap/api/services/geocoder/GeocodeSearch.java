// Stand-in for the AMap services SDK's geocoding client: a server that can't be had here. Reverse geocoding
// answers from the coordinates alone: the formatted address names the nearest entry of the stand-in's place
// list (Places), "<city><district><place>附近". The asynchronous answer is posted on the main thread with 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint point = query.getPoint();
        return new RegeocodeAddress(Places.nearbyAddress(point.getLatitude(), point.getLongitude()));
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener answerTo = listener;
                if (answerTo == null) {
                    return;
                }
                LatLonPoint point = query.getPoint();
                RegeocodeAddress address = new RegeocodeAddress(Places.nearbyAddress(point.getLatitude(), point.getLongitude()));
                answerTo.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
