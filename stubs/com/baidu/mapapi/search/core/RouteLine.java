// Stand-in for the Baidu map SDK's RouteLine: a planned route from a starting to a terminal node.
package com.baidu.mapapi.search.core;

public class RouteLine {
	private final RouteNode starting;
	private final RouteNode terminal;

	protected RouteLine(RouteNode starting, RouteNode terminal) {
		this.starting = starting;
		this.terminal = terminal;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}
}
