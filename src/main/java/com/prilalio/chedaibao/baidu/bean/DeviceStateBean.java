/*
 * Device states, each pairing a display label with a code string. The codes run "0" to "6" in
 * declaration order, and both fields are public and can be reassigned.
 */
package com.prilalio.chedaibao.baidu.bean;

public enum DeviceStateBean
{
	AllDeviceStateBean("缺省", "0"),
	OnLineDeviceStateBean("在线", "1"),
	OffLineDeviceStateBean("离线", "2"),
	WarmDeviceStateBean("报警", "3"),
	NoUserDeviceStateBean("无效", "4"),
	StartDeviceStateBean("启动", "5"),
	OverDeviceStateBean("熄火", "6");
	
	public String deviceState;
	public String deviceValue;
	
	DeviceStateBean(String deviceS, String deviceVa){
		this.deviceState = deviceS;
		this.deviceValue = deviceVa;
	}
}
