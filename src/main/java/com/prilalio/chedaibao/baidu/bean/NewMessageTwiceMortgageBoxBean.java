/*
 * Serializable holder for one twice-mortgage alarm record, with polygon, receive time, speed,
 * direction, alarm number and description, position and address; groupId and showTimeTag both
 * start at 500203 and gropuName at "二押".
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class NewMessageTwiceMortgageBoxBean implements Serializable {
	
	private static final long		serialVersionUID	= 1L;

	public  String objectid;
	public int groupId=500203;
	public  String gropuName="二押";
	public int showTimeTag=500203;
	public String vehiclenum;
	public String alarmtypeid; //类型ID
	public String polygonid;
	public  double lat;
	public  double lon;
	public  String alarmGroupNameId; //“处理告警组ID”
	public  String alarmGroupName;//处理告警组
	public  String rcvtime;
	public  String addr;
	/**
	 * Speed and direction are kept as strings, as received, not as numbers.
	 */
	public String speed;
	public String direct;//方向
	public  String alarmid;//告警号
	public String alarmtype;//告警描述
}
