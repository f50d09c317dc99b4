/*
 * Serves both as one flat alarm record and as a container for a whole alarm result. Its public
 * fields cover every field of the five per-category alarm beans, so any of those records can be
 * carried as this type. Its private part adds an error code and reason, a list of each alarm bean
 * type with a matching list of group-name strings, and risk-control group names, counts and a
 * total. It also holds a nested list of records of this same type. All lists start empty rather
 * than null, and getters and setters pass the list references directly, so the caller and the bean
 * share the same list.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewTotalBoxBean implements Serializable {
	
	private static final long		serialVersionUID	= 1L;

	public  String objectid;//车辆ID
	/**
	 * Unlike the per-category beans, showTimeTag and groupId are Strings here, so values copied
	 * from those beans need converting from int.
	 */
	public String showTimeTag;
	public  String gropuName;
	public String groupId;
	
	public String vehiclenum;
	public String alarmtypeid; //类型ID
	public String polygonid;
	/**
	 * lat and lon default to 0.0 when unset.
	 */
	public  double lat;
	public  double lon;
	public  String alarmGroupNameId; //“处理告警组ID”
	public  String alarmGroupName;//处理告警组
	public  String rcvtime;
	public  String addr;
	public String speed;
	public String direct;//方向
	public  String alarmid;//告警号
	public String alarmtype;//告警描述
	public  String time; //时间
	public  String recid; //事件记录编号
	public String	eventdesc;
	
	/**
	 * error starts at 0 and reason at null until a setter fills them.
	 */
	private int error;
	private String reason;

	/**
	 * Each alarm category keeps its own list, and nothing in this class keeps them consistent with
	 * the flat fields above.
	 */
	private ArrayList<NewMessageLongStopBoxBean>  newMessageLongStopBoxBeans = new ArrayList<NewMessageLongStopBoxBean>();
	private ArrayList<NewMessageOutRegionBoxBean>  newMessageOutRegionBoxBeans = new ArrayList<NewMessageOutRegionBoxBean>();
	private ArrayList<NewMessagePowerOffBoxBean>  newMessagePowerOffBoxBeans = new ArrayList<NewMessagePowerOffBoxBean>();
	private ArrayList<NewMessageSeparateBoxBean>  newMessageSeparateBoxBeans = new ArrayList<NewMessageSeparateBoxBean>();
	private ArrayList<NewMessageTwiceMortgageBoxBean>  newMessageTwiceMortgageBoxBeans = new ArrayList<NewMessageTwiceMortgageBoxBean>();
	
	/**
	 * Group-name lists sit beside the bean lists, but this class does not check that each pairs up
	 * in size with its bean list.
	 */
	private ArrayList<String> newMessageLongStopBoxBeansGroupName = new ArrayList<String>();
	private ArrayList<String> newMessageOutRegionBoxBeansGroupName = new ArrayList<String>();
	private ArrayList<String> newMessagePowerOffBoxBeansGroupName = new ArrayList<String>();
	private ArrayList<String> newMessageSeparateBoxBeansGroupName = new ArrayList<String>();
	private ArrayList<String> newMessageTwiceMortgageBoxBeansGroupName = new ArrayList<String>();
	
	private  ArrayList<String> fengKongName = new ArrayList<String>();//风控组名字
	/**
	 * Counts are stored as strings, not ints, so any arithmetic on them needs parsing first.
	 */
	private  ArrayList<String> fengKongNums = new ArrayList<String>();//风控组数量
	/**
	 * Records of this same type can be nested here, so one instance can hold a flat list of
	 * mixed-category records.
	 */
	private  ArrayList<NewTotalBoxBean> newTotalBoxBeans = new ArrayList<NewTotalBoxBean>();
	/**
	 * fengKongTotal is set only through its setter; nothing here recomputes it from fengKongNums,
	 * so the caller must keep them in step.
	 */
	private int fengKongTotal;
	public int getFengKongTotal() {
		return fengKongTotal;
	}

	public void setFengKongTotal(int fengKongTotal) {
		this.fengKongTotal = fengKongTotal;
	}
	/**
	 * Returns the live list, so adding to it changes this bean.
	 */
	public ArrayList<NewTotalBoxBean> getNewTotalBoxBeans() {
		return newTotalBoxBeans;
	}

	/**
	 * Stores the given reference; passing null replaces the empty default, and later getters then
	 * return null.
	 */
	public void setNewTotalBoxBeans(ArrayList<NewTotalBoxBean> newTotalBoxBeans) {
		this.newTotalBoxBeans = newTotalBoxBeans;
	}

	/**
	 * Returns the live list, so edits through the getter show up in this bean.
	 */
	public ArrayList<String> getNewMessageLongStopBoxBeansGroupName() {
		return newMessageLongStopBoxBeansGroupName;
	}

	public void setNewMessageLongStopBoxBeansGroupName(
			ArrayList<String> newMessageLongStopBoxBeansGroupName) {
		this.newMessageLongStopBoxBeansGroupName = newMessageLongStopBoxBeansGroupName;
	}

	public ArrayList<String> getNewMessageOutRegionBoxBeansGroupName() {
		return newMessageOutRegionBoxBeansGroupName;
	}

	public void setNewMessageOutRegionBoxBeansGroupName(
			ArrayList<String> newMessageOutRegionBoxBeansGroupName) {
		this.newMessageOutRegionBoxBeansGroupName = newMessageOutRegionBoxBeansGroupName;
	}

	public ArrayList<String> getNewMessagePowerOffBoxBeansGroupName() {
		return newMessagePowerOffBoxBeansGroupName;
	}

	public void setNewMessagePowerOffBoxBeansGroupName(
			ArrayList<String> newMessagePowerOffBoxBeansGroupName) {
		this.newMessagePowerOffBoxBeansGroupName = newMessagePowerOffBoxBeansGroupName;
	}

	public ArrayList<String> getNewMessageSeparateBoxBeansGroupName() {
		return newMessageSeparateBoxBeansGroupName;
	}

	public void setNewMessageSeparateBoxBeansGroupName(
			ArrayList<String> newMessageSeparateBoxBeansGroupName) {
		this.newMessageSeparateBoxBeansGroupName = newMessageSeparateBoxBeansGroupName;
	}

	public ArrayList<String> getNewMessageTwiceMortgageBoxBeansGroupName() {
		return newMessageTwiceMortgageBoxBeansGroupName;
	}

	public void setNewMessageTwiceMortgageBoxBeansGroupName(
			ArrayList<String> newMessageTwiceMortgageBoxBeansGroupName) {
		this.newMessageTwiceMortgageBoxBeansGroupName = newMessageTwiceMortgageBoxBeansGroupName;
	}

	public ArrayList<String> getFengKongNums() {
		return fengKongNums;
	}

	public void setFengKongNums(ArrayList<String> fengKongNums) {
		this.fengKongNums = fengKongNums;
	}

	public ArrayList<String> getFengKongName() {
		return fengKongName;
	}

	public void setFengKongName(ArrayList<String> fengKongName) {
		this.fengKongName = fengKongName;
	}

	/**
	 * 0 unless setError has been called.
	 */
	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Returns the live list, so edits through the getter show up in this bean.
	 */
	public ArrayList<NewMessageLongStopBoxBean> getNewMessageLongStopBoxBeans() {
		return newMessageLongStopBoxBeans;
	}

	/**
	 * Stores the given reference without copying; passing null replaces the empty default.
	 */
	public void setNewMessageLongStopBoxBeans(
			ArrayList<NewMessageLongStopBoxBean> newMessageLongStopBoxBeans) {
		this.newMessageLongStopBoxBeans = newMessageLongStopBoxBeans;
	}

	public ArrayList<NewMessageOutRegionBoxBean> getNewMessageOutRegionBoxBeans() {
		return newMessageOutRegionBoxBeans;
	}

	public void setNewMessageOutRegionBoxBeans(
			ArrayList<NewMessageOutRegionBoxBean> newMessageOutRegionBoxBeans) {
		this.newMessageOutRegionBoxBeans = newMessageOutRegionBoxBeans;
	}

	public ArrayList<NewMessagePowerOffBoxBean> getNewMessagePowerOffBoxBeans() {
		return newMessagePowerOffBoxBeans;
	}

	public void setNewMessagePowerOffBoxBeans(
			ArrayList<NewMessagePowerOffBoxBean> newMessagePowerOffBoxBeans) {
		this.newMessagePowerOffBoxBeans = newMessagePowerOffBoxBeans;
	}

	public ArrayList<NewMessageSeparateBoxBean> getNewMessageSeparateBoxBeans() {
		return newMessageSeparateBoxBeans;
	}

	public void setNewMessageSeparateBoxBeans(
			ArrayList<NewMessageSeparateBoxBean> newMessageSeparateBoxBeans) {
		this.newMessageSeparateBoxBeans = newMessageSeparateBoxBeans;
	}

	public ArrayList<NewMessageTwiceMortgageBoxBean> getNewMessageTwiceMortgageBoxBeans() {
		return newMessageTwiceMortgageBoxBeans;
	}

	public void setNewMessageTwiceMortgageBoxBeans(
			ArrayList<NewMessageTwiceMortgageBoxBean> newMessageTwiceMortgageBoxBeans) {
		this.newMessageTwiceMortgageBoxBeans = newMessageTwiceMortgageBoxBeans;
	}
}
