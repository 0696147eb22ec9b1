// Stand-in for the Baidu search SDK's DrivingRouteResult: the answer to a driving route search
// (not searched here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
