// Stand-in for the Baidu map SDK's MapPoi: a map point of interest; the stand-in map has no POIs, so it is never handed out.
package com.baidu.mapapi.map;

public class MapPoi {
	MapPoi() {
	}
}
