// Stand-in for the AMap map SDK's my-location source (fed by a device that can't be had here): the map calls
// activate when its my-location layer is enabled and deactivate when it is disabled or the map is destroyed.
package com.amap.api.maps;

public interface LocationSource {

    /**
     * Empty here; the SDK's listener has onLocationChanged(Location), through which the source
     * feeds the map its position.
     */
    interface OnLocationChangedListener {
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
