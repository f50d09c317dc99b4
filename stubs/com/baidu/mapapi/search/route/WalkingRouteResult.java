// Stand-in for the Baidu map SDK's WalkingRouteResult: never produced here (the app only searches driving routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
	WalkingRouteResult() {
	}
}
