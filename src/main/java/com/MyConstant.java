/*
 * Keeps one static filter value shared across the process; it starts at -1 and changes only
 * through the setter.
 */
package com;

/**
 * 全局常量：车辆列表当前的筛选条件（-1 表示不筛选）
 */
public class MyConstant {

	private static int FILTERCONDTION = -1;

	public static int getFILTERCONDTION() {
		return FILTERCONDTION;
	}

	public static void setFILTERCONDTION(int filterCondtion) {
		FILTERCONDTION = filterCondtion;
	}
}
