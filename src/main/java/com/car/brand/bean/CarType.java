/*
 * Serializable type record with public id, code and name; the fixed serialVersionUID keeps its
 * serialized form stable.
 */
package com.car.brand.bean;

import java.io.Serializable;

/**
 * 汽车车型（Vehicle/Type 接口）
 */
public class CarType implements Serializable {

	private static final long serialVersionUID = 1L;

	public int ID;
	// 车型码
	public String Code;
	public String Name;
}
