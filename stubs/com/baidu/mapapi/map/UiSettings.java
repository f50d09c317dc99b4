// Stand-in for the Baidu map SDK's UiSettings: the map's gesture settings; the app only keeps it, so it holds nothing.
package com.baidu.mapapi.map;

public class UiSettings {
	UiSettings() {
	}
}
