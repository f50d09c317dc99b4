/*
 * Bundles a vehicle's ObjectData with a string array of car details so that both can travel as one
 * parameter object.
 */
package com.prilalio.markColection;

import com.prilalio.chedaibao.baidu.util.ObjectData;

public class MyTaskParams  {
	
	
	
	private ObjectData objectData;
	private String[] car_info;
	
	public ObjectData getObjectData() {
		return objectData;
	}
	public void setObjectData(ObjectData objectData) {
		this.objectData = objectData;
	}
	public String[] getCar_info() {
		return car_info;
	}
	public void setCar_info(String[] car_info) {
		// The array is stored as given, so later changes the caller makes to it show through here.
		this.car_info = car_info;
	}
	public MyTaskParams(ObjectData objectData,String[] car_info) {
		this.objectData = objectData;
		this.car_info = car_info;
	
	}
	public MyTaskParams() {
	}

	
	
}
