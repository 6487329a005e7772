// Stand-in for the AMap map SDK's camera change (for a renderer that can't be had here): made by
// CameraUpdateFactory, it gives the new camera from the current one and the view's size in pixels.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
