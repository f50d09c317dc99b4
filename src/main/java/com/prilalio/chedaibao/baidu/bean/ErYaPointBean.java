/*
 * Serializable map point holding coordinates, radius, group and owner fields. erYaPointBeans lets
 * one instance carry a list of further points, which starts empty.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ErYaPointBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public String poiGroupID;
	public String poi_id;
	public String poiname;
	public String poiGroupName;
	public double lat;
	public double lng;
	public String address;
	public String userID;
	public String holdID;
	public String poitypeid;
	public String remark;
	public String appkey;
	public String createtime;
	public int radius;
	public String operation;
	public String coordtype;
	public int indexPosition;
	
	/**
	 * Because this list holds the same class, serializing a point also serializes every nested
	 * point and, in turn, their own lists.
	 */
	public ArrayList<ErYaPointBean> erYaPointBeans = new ArrayList<ErYaPointBean>();
	
	
}
