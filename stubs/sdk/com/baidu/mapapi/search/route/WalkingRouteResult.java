// Stand-in for the Baidu search SDK's WalkingRouteResult: the answer to a walking route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> routeLines;

    WalkingRouteResult(List<WalkingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    /** Null when the search found no route. */
    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
