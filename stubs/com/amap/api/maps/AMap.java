// Stand-in for the AMap map SDK's map controller: a renderer that can't be had here. It keeps the markers,
// circles and lines added to it (clear() removes them all), the camera (moveCamera/animateCamera apply a
// CameraUpdate at once and report the new position to the OnCameraChangeListener on the main thread:
// onCameraChange, then onCameraChangeFinish), the marker-click, map-click and camera listeners, and the
// my-location source, which it activates when the my-location layer is enabled. A marker's info window is
// built through the InfoWindowAdapter and shown in the MapView above the marker.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    private final MapView mapView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    /**
     * The SDK animates the camera over time and calls onCameraChange repeatedly while it moves;
     * here every move jumps at once and gives one onCameraChange followed by one
     * onCameraChangeFinish.
     */
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private volatile OnCameraChangeListener cameraChangeListener;
    /**
     * The stub handles no touches, so the marker-click and map-click listeners are stored and
     * never called; the SDK calls them when the user taps a marker or the map.
     */
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private volatile InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private int myLocationType;
    private View infoWindow;
    private Marker infoWindowMarker;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.mapWidth(), mapView.mapHeight());
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /**
     * durationMs is ignored here; the SDK animates over that many milliseconds before calling
     * onFinish.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        final CameraPosition position = update.apply(camera, mapView.mapWidth(), mapView.mapHeight());
        camera = position;
        main.post(new Runnable() {
            @Override
            public void run() {
                placeInfoWindow();
                OnCameraChangeListener listener = cameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] made = new Marker[1];
        made[0] = new Marker(this, options, markers, new Runnable() {
            @Override
            public void run() {
                showInfoWindow(made[0]);
            }
        });
        markers.add(made[0]);
        return made[0];
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                setInfoWindow(null, null);
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
        this.locationSource = source;
        setMyLocationEnabled(myLocationEnabled);
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        if (enabled && !locationActive && locationSource != null) {
            locationActive = true;
            // The listener handed to the source has no methods, so the source has nothing to
            // report a location to and no my-location dot is drawn, unlike the SDK, whose listener
            // takes a Location and moves the dot.
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
            });
        } else if (!enabled && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    /**
     * The type is only stored; nothing here draws or moves a my-location marker.
     */
    public void setMyLocationType(int type) {
        this.myLocationType = type;
    }

    void destroy() {
        setMyLocationEnabled(false);
    }

    private void showInfoWindow(final Marker marker) {
        main.post(new Runnable() {
            @Override
            public void run() {
                InfoWindowAdapter adapter = infoWindowAdapter;
                View window = null;
                // With no adapter, or with both adapter methods returning null, no window is shown
                // here; the SDK shows its default window with the marker's title and snippet in
                // that case.
                if (adapter != null && markers.contains(marker)) {
                    window = adapter.getInfoWindow(marker);
                    if (window == null) {
                        window = adapter.getInfoContents(marker);
                    }
                }
                setInfoWindow(window, marker);
            }
        });
    }

    private void setInfoWindow(View window, Marker marker) {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = window;
        infoWindowMarker = window != null ? marker : null;
        if (window != null) {
            mapView.addView(window, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            placeInfoWindow();
        }
    }

    private void placeInfoWindow() {
        if (infoWindow == null) {
            return;
        }
        infoWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Point at = getProjection().toScreenLocation(infoWindowMarker.getPosition());
        infoWindow.setX(at.x - infoWindow.getMeasuredWidth() / 2f);
        infoWindow.setY(at.y - infoWindow.getMeasuredHeight());
    }
}
