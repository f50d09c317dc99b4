/*
 * Serializable device order record with vehicle, IMEI, report date, reporter, object name and
 * order state.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class WaitDetailDeviceBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public String RecID;
	public String VehicleName;
	public String IMEI;
	public String ReportDate;
	public String ReportMan;
	public String ObjectName;
	public String OrderState;
}
