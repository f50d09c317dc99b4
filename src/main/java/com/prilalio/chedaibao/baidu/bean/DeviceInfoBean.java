/*
 * Serializable record of one device and the vehicle it is bound to. Its public fields are read and
 * written directly. The String fields start null, isInstall starts false and DeviceState starts 0.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable
{

	private static final long	serialVersionUID	= 1L;

	public String				buytime;

	public String				bindVehicleid;

	public String				imei;

	public String				vehicleId;

	public String				objectname;

	public String				enginecode;

	public String				objectid;

	public String				holdid;

	public String				shelfcode;

	public String				parentuser;

	public String				vehcode;

	public String				vehregcode;

	public String				vehshell;

	public String				drivecode;

	public String				veheng;

	public String				vehname;

	public String				vehsim;

	public String				vehsos;

	public String				mdtname;

	public String				uid;

	public String				bindUser;

	/**
	 * Unlike the String fields, these primitives can never be null. An unset record reports false
	 * and 0, not "missing".
	 */
	public boolean				isInstall;

	public String				cityname;
	
	public String				BindMsg;
	
	public int DeviceState;
	
	public String action;

}
