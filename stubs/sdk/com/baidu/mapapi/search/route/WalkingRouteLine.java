// Stand-in for the Baidu search SDK's WalkingRouteLine: one walking route, as its way points from
// start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine {
    private final List<LatLng> wayPoints;

    WalkingRouteLine(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    /** The route's points; the first is the start and the last the end. */
    public List<LatLng> getWayPoints() {
        return new ArrayList<LatLng>(wayPoints);
    }
}
