/*
 * Serializable vertex with read-only latitude and longitude; nothing here sets them, so they
 * default to 0.0.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

/**
 * 电子围栏多边形的一个顶点（百度坐标）
 */
public class Point implements Serializable {

	private static final long serialVersionUID = 1L;

	private double lat;
	private double lon;

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
