/*
 * Serializable vehicle record with a remark, position and creation time. ImageList keeps a single
 * string, and imaLists is a separate list that callers set.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VehicleSepBean implements Serializable{

	private static final long serialVersionUID = 1L;	
	public String RecID;	
	public String Remark;	
	public String ObjectID;	
	public String Position;	
	public String VehicleID;	
	public String CreateTime;	
	public String ImageList;	
	private List<String> imaLists = new ArrayList<String>();
	
	
	public List<String> getImaLists() {
		return imaLists;
	}
	public void setImaLists(List<String> imaLists) {
		this.imaLists = imaLists;
	}
}
