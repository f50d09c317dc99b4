/*
 * Serializable series record with public id, code and name; the fixed serialVersionUID keeps its
 * serialized form stable.
 */
package com.car.brand.bean;

import java.io.Serializable;

/**
 * 汽车车系（Vehicle/Series 接口）
 */
public class CarSeriers implements Serializable {

	private static final long serialVersionUID = 1L;

	public int ID;
	// 车系码
	public String Code;
	public String Name;
}
