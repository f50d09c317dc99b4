/*
 * Serializable holder for one vehicle's plate, id, brand, series, model, chassis and engine
 * numbers and their codes, exposed as plain public fields.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class VehicleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 车牌、车辆id、品牌、车系、车型
	public String objectname;
	public String vehicleid;
	public String bardname;
	public String vehseriesname;
	public String vehtypename;

	// 车架号、发动机号及品牌、车系、车型编码
	public String shelfcode;
	public String enginecode;
	public String bardnameCode;
	public String vehserieCode;
	public String vehtypTypeCode;
	public String vehtypecode;

	//自定义是否是车组织车辆字段
	public String carNameAndBelong;
}
