/*
 * Serializable record of a pending device order, with reporter contact, reason and fault text,
 * plus the vehicle and object ids it refers to.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class WaitDeviceBean implements Serializable {


	private static final long serialVersionUID = 1L;

	public String RecID;
	public String VehicleName;
	public String IMEI;
	public String ReportDate;
	public String ReportReason;
	public String OrderState;
	public String ReportMan;
	public String ReportPhone;
	
	public String ObjectName;
	public String VehicleID;
	public String ObjectID;
	public String ReleaseReason;
	
	public String FaultDesc;
}
