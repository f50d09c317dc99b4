/*
 * Serializable brand record with public fields, passed between pages as an Intent extra.
 */
package com.car.brand.bean;

import java.io.Serializable;

/**
 * 汽车品牌（Vehicle/Brand 接口）
 */
public class CarBrand implements Serializable {

	private static final long serialVersionUID = 1L;

	// 品牌码
	public String Code;
	// 品牌中文名
	public String NameCN;
}
