// Stand-in for the Baidu map SDK demo's WalkingRouteOverlay: draws a walking route on a BaiduMap as
// a polyline through its way points plus a start and an end marker; a click on one of its own
// markers counts as handled.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private WalkingRouteLine route;
    private final List<Overlay> added = new ArrayList<Overlay>();

    public WalkingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(WalkingRouteLine route) {
        this.route = route;
    }

    public void addToMap() {
        if (route == null) {
            return;
        }
        List<LatLng> points = route.getWayPoints();
        if (points.isEmpty()) {
            return;
        }
        if (points.size() >= 2) {
            added.add(map.addOverlay(new PolylineOptions().width(10).color(0xAA3A8FE8).points(points)));
        }
        // The start and end markers carry no icon here, whereas the Baidu demo overlay draws them
        // with its start and end images.
        added.add(map.addOverlay(new MarkerOptions().position(points.get(0))));
        added.add(map.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return added.contains(marker);
    }
}
