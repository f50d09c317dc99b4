/*
 * Serializable holder for one out-of-region alarm record, with polygon, receive time, speed,
 * direction, alarm number and description, position and address; groupId and showTimeTag both
 * start at 500202 and gropuName at "越界".
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class NewMessageOutRegionBoxBean implements Serializable {
	
	private static final long		serialVersionUID	= 1L;

	public String objectid;
	public int		groupId			= 500202;
	public String	gropuName		= "越界";
	public int		showTimeTag	= 500202;
	public String	vehiclenum	;
	public String	alarmtypeid; //告警id
	public String	polygonid;
	public String	rcvtime;
	public String	alarmGroupNameId; //处理告警组ID
	public String	alarmGroupName;
	public String	addr;
	/**
	 * Speed and direction are kept as strings, as received, not as numbers.
	 */
	public String speed;
	public String direct;//方向
	public String alarmid;//告警号
	public String alarmtype;//告警描述
	public double	lat;
	public double	lon;
	
}
