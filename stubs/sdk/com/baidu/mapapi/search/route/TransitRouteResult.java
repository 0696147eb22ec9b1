// Stand-in for the Baidu search SDK's TransitRouteResult: the answer to a transit route search
// (not searched here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
