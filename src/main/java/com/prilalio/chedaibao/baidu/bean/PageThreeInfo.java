/*
 * Serializable holder of six String fields: a chart type, a last-update time, and maintenance,
 * insurance, inspection and maintenance-expiry values. All are kept as strings and plain getters
 * and setters pass them straight through without parsing or checks. Every field is null until its
 * setter is called.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class PageThreeInfo implements Serializable {
	
	private String chattype;
	private String	lastupdate;
	private String	maintenance;
	private String	insurance;
	private String inspection;
	private String maintenance_expire;
	
	public String getChattype() {
		return chattype;
	}
	public void setChattype(String chattype) {
		this.chattype = chattype;
	}
	public String getMaintenance() {
		return maintenance;
	}
	public void setMaintenance(String maintenance) {
		this.maintenance = maintenance;
	}
	public String getInsurance() {
		return insurance;
	}
	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}
	public String getInspection() {
		return inspection;
	}
	public void setInspection(String inspection) {
		this.inspection = inspection;
	}
	/**
	 * maintenance_expire keeps its underscore form in both the field and its accessor names.
	 */
	public String getMaintenance_expire() {
		return maintenance_expire;
	}
	public void setMaintenance_expire(String maintenance_expire) {
		this.maintenance_expire = maintenance_expire;
	}
	public String getLastupdate() {
		return lastupdate;
	}
	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}


}
