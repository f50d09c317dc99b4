/*
 * Serializable holder for one long-stop alarm record, with vehicle, alarm type, handling group,
 * position, address and event text; groupId and showTimeTag both start at 500204 and gropuName at
 * "长停".
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class NewMessageLongStopBoxBean implements Serializable {
	
	private static final long		serialVersionUID	= 1L;

	public String	objectid;
	public String	time;
	public String	recid;
	public int		groupId			= 500204;
	public String	gropuName		= "长停";
	public int 	showTimeTag	= 500204;
	public String	vehiclenum	;
	public String	alarmtypeid; //告警id
	/**
	 * lat and lon default to 0.0 when unset.
	 */
	public double	lat;
	public double	lon;
	public String	alarmGroupNameId; //处理告警组ID
	public String	alarmGroupName;
	public String	addr;
	public String	eventdesc;
	
}
