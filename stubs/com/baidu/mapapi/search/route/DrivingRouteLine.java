// Stand-in for the Baidu map SDK's DrivingRouteLine: a driving route made of steps, each a run of way points.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

public class DrivingRouteLine extends RouteLine {
	public static class DrivingStep {
		private final List<LatLng> wayPoints;

		DrivingStep(List<LatLng> wayPoints) {
			this.wayPoints = wayPoints;
		}

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}

	private final List<DrivingStep> steps;

	DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
		super(starting, terminal);
		this.steps = steps;
	}

	public List<DrivingStep> getAllStep() {
		return steps;
	}
}
