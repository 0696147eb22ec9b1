// Stand-in for the Baidu search SDK's RoutePlanSearch: offline, a walking search answers later on the
// main looper with one straight line between the two nodes (none for a point outside China).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result;
        if (option.from == null || option.from.location == null || option.to == null || option.to.location == null
                || !inServiceArea(option.from.location) || !inServiceArea(option.to.location)) {
            result = new WalkingRouteResult(null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(option.from.location);
            points.add(option.to.location);
            List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
            lines.add(new WalkingRouteLine(points));
            result = new WalkingRouteResult(lines);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        // Always true here; the SDK returns false when the search could not be started.
        return true;
    }

    /** The route service plans within China only (a rough box); elsewhere nothing is found. */
    private static boolean inServiceArea(LatLng p) {
        return p.latitude >= 3 && p.latitude <= 54 && p.longitude >= 73 && p.longitude <= 136;
    }

    /** Releases the searcher: answers still pending reach no listener. */
    public void destroy() {
        listener = null;
    }
}
