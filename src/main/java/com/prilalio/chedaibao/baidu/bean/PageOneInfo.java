/*
 * Read-only holder with two string fields; unlike the other beans here, it declares no
 * serialVersionUID.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

/**
 * 首页图表 charttype 1 的数据
 */
public class PageOneInfo implements Serializable {

	private String	chattype;
	private String	lastupdate;

	public String getChattype() {
		return chattype;
	}
	public String getLastupdate() {
		return lastupdate;
	}
}
