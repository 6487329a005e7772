// Stand-in for the AMap map SDK's marker icon (a renderer's image that can't be had here): it holds what
// BitmapDescriptorFactory got, a drawable resource id or a view, or nothing for the default pin.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
