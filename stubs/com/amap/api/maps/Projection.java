// Stand-in for the AMap map SDK's projection (of a renderer that can't be had here): a plain linear mapping
// between coordinates and view pixels, the camera target at the view's centre and 256 * 2^zoom pixels for
// 360 degrees of longitude (the same scale for latitude); north is up.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double pixelsPerDegree(float zoom) {
        return 256.0 * Math.pow(2, zoom) / 360.0;
    }

    /**
     * The SDK projects with Web Mercator, where a degree of latitude covers more pixels further
     * from the equator; here every degree gets the same pixel count.
     */
    public Point toScreenLocation(LatLng point) {
        double scale = pixelsPerDegree(camera.zoom);
        return new Point(
                (int) Math.round(width / 2.0 + (point.longitude - camera.target.longitude) * scale),
                (int) Math.round(height / 2.0 - (point.latitude - camera.target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree(camera.zoom);
        return new LatLng(
                camera.target.latitude - (point.y - height / 2.0) / scale,
                camera.target.longitude + (point.x - width / 2.0) / scale);
    }
}
