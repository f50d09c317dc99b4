/*
 * Holds one playback point as strings; the constructor sets the time and alarm fields to "" and
 * the rest to "0", so no field starts null.
 */
package com.prilalio.chedaibao.baidu.util;

public class PlayBackData {
	public String GPSTime;   // 时间
	public String Speed;     // 车速
	public String Lon;       // 经度
	public String Lat;       // 纬度
	public String Direct;    // 方向
	public String Status;    // 状态
	public String GPSFlag;   // GPS方式
	public String Mileage;   // 里程
	public String RevTime;   // Rev时间
	public String AlarmDesc; // 报警
	
	public PlayBackData() {
		this.GPSTime = "";
		this.Speed = "0";
		this.Lon = "0";
		this.Lat = "0";
		this.Direct = "0";
		this.Status ="0";
		this.GPSFlag = "0";
		this.Mileage = "0";
		this.RevTime = "";
		this.AlarmDesc = "";
	}
}
