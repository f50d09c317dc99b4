/*
 * Serializable holder for a fence polygon's vertex list; no setter or constructor fills points, so
 * it stays null until something outside this class sets it.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电子围栏（多边形）信息，AreaManage action=get 返回的 result[0]
 */
public class EfenceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Point> points;

	public ArrayList<Point> getPoints() {
		return points;
	}
}
