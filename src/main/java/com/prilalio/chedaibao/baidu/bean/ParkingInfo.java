/*
 * Serializable record of one stop: position, start and end time strings, and duration in minutes
 * as a double. Coordinates have setters; the times and duration are read-only.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

/**
 * 停车点信息（objectstopdetail 接口 result 数组的一项）
 */
public class ParkingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double Lat;
	private double Lon;
	// 开始、结束时间 yyyy-MM-dd HH:mm:ss
	private String STime;
	private String ETime;
	// 停车时长（分钟）
	private double MinuteSpan;

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public double getLon() {
		return Lon;
	}

	public void setLon(double lon) {
		Lon = lon;
	}

	public String getSTime() {
		return STime;
	}

	public String getETime() {
		return ETime;
	}

	public double getMinuteSpan() {
		return MinuteSpan;
	}
}
