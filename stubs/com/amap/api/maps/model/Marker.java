// Stand-in for the AMap map SDK's marker (drawn by a renderer that can't be had here). It keeps its options,
// its visibility, clickability, rotation, position and the object the app hangs on it; a marker pinned to
// screen pixels by setPositionByPixels takes its position from the map's current projection. remove() takes
// it off its map; showInfoWindow() has the map build the info window through the map's InfoWindowAdapter.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Marker {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private final String id = "Marker" + COUNT.incrementAndGet();
    private final AMap map;
    private final List<Marker> owner;
    private final Runnable infoWindowShower;
    private final MarkerOptions options;
    private volatile LatLng position;
    private volatile Point pixels;
    private String snippet;
    private boolean visible = true;
    private boolean clickable = true;
    private boolean draggable;
    private boolean perspective;
    private float rotateAngle;
    private Object object;

    /** Made by AMap.addMarker: owner is the map's marker list, infoWindowShower shows this marker's info window. */
    public Marker(AMap map, MarkerOptions options, List<Marker> owner, Runnable infoWindowShower) {
        this.map = map;
        this.options = options;
        this.owner = owner;
        this.infoWindowShower = infoWindowShower;
        this.position = options.position;
        this.draggable = options.draggable;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        Point pinned = pixels;
        return pinned != null ? map.getProjection().fromScreenLocation(pinned) : position;
    }

    public void setPosition(LatLng position) {
        this.pixels = null;
        this.position = position;
    }

    public void setPositionByPixels(int x, int y) {
        this.pixels = new Point(x, y);
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        // Always null here, because nothing in this stub sets the snippet; the SDK returns the
        // snippet given in the marker's options or set on the marker.
        return snippet;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void showInfoWindow() {
        infoWindowShower.run();
    }

    public void remove() {
        owner.remove(this);
    }
}
