/*
 * Holds the figures shown on the overview screen: online, offline, alarm, mileage, fuel, cost and
 * device counts. Each is stored as a String that starts as "0". It also holds a list of ADV
 * advertisement entries. The no-arg constructor keeps every default. The full constructor replaces
 * all fields at once, storing null wherever null is passed. Getters and setters read and write the
 * fields directly.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseInfoBean implements Serializable
{
	/**
	 * Fixed serial version ID. Keep it unchanged so instances serialized earlier can still be read
	 * back.
	 */
	private static final long serialVersionUID = 2653838767393952008L;
	/**
	 * Every figure is a String that starts as "0", so a bean built with the no-arg constructor
	 * reports zeros rather than null.
	 */
	private String	online						= "0";
	private String	offline						= "0";
	private String	alarm						= "0";
	private String	violation					= "0";
	private String	travelMileage				= "0";
	private String	travelOil					= "0";
	private String	travelCost					= "0";
	private String	AVGOil						= "0";
	private String	all							= "0";
	private String	valid						= "0";
	private String	unactivated					= "0";
	private String	baoting						= "0";
	private String	maintenance					= "0";
	private String	insurance					= "0";
	private String	annualCheck					= "0";
	private String	totalMileage				= "0";
	private String	NormalDevices				= "0";
	private String	ArrearageDevices			= "0";
	/**
	 * Starts as an empty list, so getAdvlist does not return null after the no-arg constructor.
	 * The full constructor and setAdvlist store the given list reference itself, which may be
	 * null.
	 */
	private ArrayList<ADV> advlist = new ArrayList<ADV>();

	public String getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}

	/**
	 * The accessor names use a lowercase property name, while the fields NormalDevices and
	 * ArrearageDevices start with a capital letter.
	 */
	public String getNormalDevices() {
		return NormalDevices;
	}

	public void setNormalDevices(String normalDevices) {
		NormalDevices = normalDevices;
	}

	public String getArrearageDevices() {
		return ArrearageDevices;
	}

	public void setArrearageDevices(String arrearageDevices) {
		ArrearageDevices = arrearageDevices;
	}

	/**
	 * Leaves every field at its declared default of "0" or an empty list.
	 */
	public BaseInfoBean(){
		
	}
	
	
	/**
	 * The parameter order differs from the field order: totalTravle, normalDevices and
	 * arreDevivices come right after aVGOil and before all. totalTravle is stored in totalMileage.
	 * Swapping two adjacent String arguments compiles without error, so match positions carefully.
	 */
	public BaseInfoBean(String online, String offline, String alarm, String violation, String travelMileage,
			String travelOil, String travelCost, String aVGOil, String totalTravle, String normalDevices, String arreDevivices, 
			String all, String valid, String unactivated, String baoting, String maintenance, String insurance, 
			String annualCheck, final ArrayList<ADV> advlist) {
		super();
		this.online = online;
		this.offline = offline;
		this.alarm = alarm;
		this.violation = violation;
		this.travelMileage = travelMileage;
		this.travelOil = travelOil;
		this.travelCost = travelCost;
		AVGOil = aVGOil;
		this.totalMileage = totalTravle;
		this.NormalDevices = normalDevices;
		this.ArrearageDevices = arreDevivices;
		this.all = all;
		this.valid = valid;
		this.unactivated = unactivated;
		this.baoting = baoting;
		this.maintenance = maintenance;
		this.insurance = insurance;
		this.annualCheck = annualCheck;
		this.advlist = advlist;
	}

	public String getOnline()
	{
		return online;
	}

	public void setOnline(String online)
	{
		this.online = online;
	}

	public String getOffline()
	{
		return offline;
	}

	public void setOffline(String offline)
	{
		this.offline = offline;
	}

	public String getAlarm()
	{
		return alarm;
	}

	public void setAlarm(String alarm)
	{
		this.alarm = alarm;
	}

	public String getViolation()
	{
		return violation;
	}

	public void setViolation(String violation)
	{
		this.violation = violation;
	}

	public String getTravelMileage()
	{
		return travelMileage;
	}

	public void setTravelMileage(String travelMileage)
	{
		this.travelMileage = travelMileage;
	}

	public String getTravelOil()
	{
		return travelOil;
	}

	public void setTravelOil(String travelOil)
	{
		this.travelOil = travelOil;
	}

	public String getTravelCost()
	{
		return travelCost;
	}

	public void setTravelCost(String travelCost)
	{
		this.travelCost = travelCost;
	}

	public String getAVGOil()
	{
		return AVGOil;
	}

	public void setAVGOil(String aVGOil)
	{
		AVGOil = aVGOil;
	}

	public String getAll()
	{
		return all;
	}

	public void setAll(String all)
	{
		this.all = all;
	}

	public String getValid()
	{
		return valid;
	}

	public void setValid(String valid)
	{
		this.valid = valid;
	}

	public String getUnactivated()
	{
		return unactivated;
	}

	public void setUnactivated(String unactivated)
	{
		this.unactivated = unactivated;
	}

	public String getBaoting()
	{
		return baoting;
	}

	public void setBaoting(String baoting)
	{
		this.baoting = baoting;
	}

	public String getMaintenance()
	{
		return maintenance;
	}

	public void setMaintenance(String maintenance)
	{
		this.maintenance = maintenance;
	}

	public String getInsurance()
	{
		return insurance;
	}

	public void setInsurance(String insurance)
	{
		this.insurance = insurance;
	}

	public String getAnnualCheck()
	{
		return annualCheck;
	}

	public void setAnnualCheck(String annualCheck)
	{
		this.annualCheck = annualCheck;
	}

	/**
	 * Returns the bean's own list, not a copy, so adding to or clearing the result changes this
	 * bean.
	 */
	public ArrayList<ADV> getAdvlist() {
		return advlist;
	}

	public void setAdvlist(ArrayList<ADV> advlist) {
		this.advlist = advlist;
	}

	/**
	 * One advertisement entry holding a title, an image address and an HTML string. The no-arg
	 * constructor sets all three to empty strings. The three-argument constructor stores whatever
	 * it receives, including null.
	 */
	public static class ADV {
		private String title;
		private String imgurl;
		private String html;
		
		
		public ADV(){
			title = "";
			imgurl = "";
			html = "";
		}
		
		public ADV(String title, String imgurl, String html){
			this.title = title;
			this.imgurl = imgurl;
			this.html = html;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getImgurl() {
			return imgurl;
		}
		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}
		public String getHtml() {
			return html;
		}
		public void setHtml(String html) {
			this.html = html;
		}
		
		
		
	}
}
