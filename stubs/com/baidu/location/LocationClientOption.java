// Stand-in for the Baidu location SDK's LocationClientOption: how often fixes come (scan span, ms).
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	/** Fixes are always as given to LocationClient.setLocation; GPS and coordinate type change nothing here. */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Under 1000 ms: one fix per start(); else a fix every scanSpan ms. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
