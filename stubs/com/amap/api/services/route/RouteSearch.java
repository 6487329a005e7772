// Stand-in for the AMap services SDK's route planning client: a server that can't be had here. A walking route
// is the straight line between the two points: one WalkPath whose length is the great-circle (haversine) distance
// in metres and whose time is that distance walked at 1.2 m/s, in seconds. The answer is posted with 1000 to the
// listener on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {
    private static final double WALKING_SPEED = 1.2;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnRouteSearchListener answerTo = listener;
                if (answerTo == null) {
                    return;
                }
                LatLonPoint from = query.fromAndTo.from;
                LatLonPoint to = query.fromAndTo.to;
                double metres = Places.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
                WalkPath path = new WalkPath((float) metres, Math.round(metres / WALKING_SPEED), Arrays.asList(from, to));
                answerTo.onWalkRouteSearched(new WalkRouteResult(Collections.singletonList(path), from, to),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
