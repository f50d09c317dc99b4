// Stand-in for the Baidu map SDK's BikingRouteResult: never produced here (the app only searches driving routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
	BikingRouteResult() {
	}
}
