// Stand-in for the AMap map SDK's camera change factory (for a renderer that can't be had here). A box is
// fitted by the largest zoom (3 to 19) at which it fits the given or the map's size less the padding, using
// Projection's linear scale.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return fit(bounds, width, height, padding, current);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
                return fit(bounds, width, height, padding, current);
            }
        };
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, CameraPosition current) {
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        double spanLat = bounds.northeast.latitude - bounds.southwest.latitude;
        double spanLng = bounds.northeast.longitude - bounds.southwest.longitude;
        double fitWidth = width - 2.0 * padding;
        double fitHeight = height - 2.0 * padding;
        double zoom = MAX_ZOOM;
        if (fitWidth <= 0 || fitHeight <= 0) {
            zoom = MIN_ZOOM;
        } else {
            if (spanLng > 0) {
                // The box is fitted with the linear zoom-0 scale; the SDK's Mercator map stretches
                // latitude more towards the poles, so at high latitudes its fitted zoom differs
                // from this one.
                zoom = Math.min(zoom, log2(fitWidth / spanLng / Projection.pixelsPerDegree(0)));
            }
            if (spanLat > 0) {
                zoom = Math.min(zoom, log2(fitHeight / spanLat / Projection.pixelsPerDegree(0)));
            }
        }
        return new CameraPosition(centre, clamp((float) zoom), current.tilt, current.bearing);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
