/*
 * Serializable holder of four String fields: a chart type, a last-update time, and normal and
 * overdue values, all kept as unparsed strings and null until set.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class PageTwoInfo implements Serializable {
	
	private String	chattype;
	private String	lastupdate;
	private String	normal;
	private String	overdue;
	
	public String getChattype() {
		return chattype;
	}
	public void setChattype(String chattype) {
		this.chattype = chattype;
	}
	/**
	 * normal and overdue stay strings, so any numeric use needs parsing by the caller.
	 */
	public String getNormal() {
		return normal;
	}
	public void setNormal(String normal) {
		this.normal = normal;
	}
	public String getOverdue() {
		return overdue;
	}
	public void setOverdue(String overdue) {
		this.overdue = overdue;
	}
	public String getLastupdate() {
		return lastupdate;
	}
	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}
	
}
