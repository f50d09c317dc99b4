package com.prilalio.chedaibao.baidu.util;

public class EventPoint{
	public String PointType = ""; // String 轨迹点的类型，1表示起点 11表示终点 9表示停止点 10表示移动点 99表示轨迹点上传数据为空
	/**
	 * Lon and Lat hold decimal text, and default to "0" when unset.
	 */
	public String Lon = "0";	//double 轨迹点经度
	public String Lat = "0";	//double 轨迹点纬度
	public String ResidenceTime = ""; // String 驻留时间，单位秒
}
