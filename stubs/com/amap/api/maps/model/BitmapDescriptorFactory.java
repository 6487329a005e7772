// Stand-in for the AMap map SDK's icon factory (a renderer that can't be had here): each icon holds the
// resource id or view it was made from.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    /**
     * Keeps the view itself; the SDK draws the view into a bitmap at this point.
     */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0, null);
    }
}
