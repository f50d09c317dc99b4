/*
 * Serializable holder for one power-off alarm record, with record id, time, vehicle, alarm type,
 * handling group, position, address and event text; groupId and showTimeTag both start at 500201
 * and gropuName at "断电".
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class NewMessagePowerOffBoxBean implements Serializable {
	
	private static final long		serialVersionUID	= 1L;

	public String objectid;
	public String time;
	public String recid;
	public int		groupId			= 500201;
	public String	gropuName		= "断电";
	public int		showTimeTag	= 500201;
	public String	vehiclenum	;
	public String	alarmtypeid; //告警id
	/**
	 * lat and lon default to 0.0 when unset.
	 */
	public double lat;
	public double lon;
	public String	alarmGroupNameId; //处理告警组ID
	public String	alarmGroupName;
	public String	addr;
	public String	eventdesc;
	
}
