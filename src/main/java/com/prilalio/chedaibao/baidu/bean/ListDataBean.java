/*
 * Serializable tree node used for grouped lists. Each node holds a code, a name and device, online
 * and offline counts, all as Strings, and its child nodes are kept in listDataBeans, which starts
 * empty.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ListDataBean implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String deviceCount;

	private String Code;

	private String name;
	
	/**
	 * The online and offline counts are public fields with no accessors, unlike deviceCount, Code
	 * and name.
	 */
	public String onlineCount;
	
	public String offlineCount;

	private ArrayList<ListDataBean> listDataBeans = new ArrayList<ListDataBean>();

	public String getDeviceCount()
	{
		return deviceCount;
	}

	public void setDeviceCount(String deviceCount)
	{
		this.deviceCount = deviceCount;
	}

	public String getCode()
	{
		return Code;
	}

	public void setCode(String code)
	{
		Code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the node's own child list, not a copy, so changes to it change the tree.
	 */
	public ArrayList<ListDataBean> getListDataBeans()
	{
		return listDataBeans;
	}

	public void setListDataBeans(ArrayList<ListDataBean> listDataBeans)
	{
		this.listDataBeans = listDataBeans;
	}
}
