/*
 * Draws one walking route on an AMap. The route's points are the start, every point of the
 * WalkPath polyline, then the target. addToMap first clears anything it drew before, then adds the
 * line, the start and end markers and the node markers. removeFromMap takes all of them off and
 * can be called repeatedly. Node visibility is remembered, so nodes added later follow the last
 * setNodeIconVisibility call. zoomToSpan frames the same points and does not need the route to be
 * drawn.
 */
package com.example.administrator.beiqing.View;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义RouteOverlay：把一条步行路线画到地图上。
 * 沿路线各点画一条折线，起点、终点各一个标记，路线中间的拐点各一个节点标记（可隐藏）。
 */
public class RouteTool {
    private final Context context;
    private final AMap aMap;
    private final WalkPath walkPath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private Polyline polyline;
    private Marker startMarker;
    private Marker endMarker;
    private final List<Marker> nodeMarkers = new ArrayList<>();
    private boolean nodeIconVisible = true;

    public RouteTool(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
        this.context = context;
        this.aMap = aMap;
        this.walkPath = walkPath;
        this.startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        this.endPoint = new LatLng(target.getLatitude(), target.getLongitude());
    }

    /** 路线各点：起点、路径上的点、终点 */
    private List<LatLng> routePoints() {
        // The list is rebuilt on each call, so addToMap and zoomToSpan always use the same
        // ordering of points.
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        for (LatLonPoint point : walkPath.getPolyline()) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        points.add(endPoint);
        return points;
    }

    /** 添加到地图上 */
    public void addToMap() {
        // Clearing first stops a second addToMap from leaving a duplicate line and markers behind.
        removeFromMap();
        List<LatLng> points = routePoints();
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points)
                .color(Color.parseColor("#3A8EE6")).width(dp(6)));
        startMarker = aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker()));
        startMarker.setClickable(false);
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker()));
        endMarker.setClickable(false);
        // 路径上除两端外的拐点
        for (int i = 2; i < points.size() - 2; i++) {
            // The index runs from 2 to size minus 3, which skips the start, the target and the
            // polyline's first and last points. A 5-point path gives 7 entries and nodes at
            // indices 2, 3 and 4; a path of two or fewer points gets no nodes.
            Marker node = aMap.addMarker(new MarkerOptions().position(points.get(i)).anchor(0.5f, 0.5f));
            node.setClickable(false);
            node.setVisible(nodeIconVisible);
            nodeMarkers.add(node);
        }
    }

    /** 从地图上移除 */
    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        // Node markers are removed one by one and the list is emptied, so setNodeIconVisibility no
        // longer touches them.
        for (Marker node : nodeMarkers) {
            node.remove();
        }
        nodeMarkers.clear();
    }

    /** 是否显示节点图标 */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker node : nodeMarkers) {
            node.setVisible(visible);
        }
    }

    /** 移动镜头，使整条路线在屏幕内 */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : routePoints()) {
            builder.include(point);
        }
        // 50 dp of padding keeps the route's outer points off the screen border.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), dp(50)));
    }

    private int dp(float value) {
        // dp to pixels, rounded: 6 dp at density 3 is 18.5, which the cast turns into 18.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
