/*
 * Builds Baidu LatLng values from strings or doubles, and converts the coordinates of many data
 * beans in place from raw GPS to Baidu map coordinates. Every ConvertObjectData overload follows
 * the same steps: read the bean's latitude and longitude, give them to a CoordinateConverter set
 * to CoordType.GPS, then write the converted values back into the same fields. Overloads for beans
 * that carry a GPS flag skip the conversion when isBaiduPos reports the position is already Baidu.
 * The others convert on every call, so calling one twice on the same bean converts it again.
 */
package com.prilalio.chedaibao.baidu.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.prilalio.chedaibao.baidu.bean.ErYaPointBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageLongStopBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageOutRegionBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessagePowerOffBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageSeparateBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewMessageTwiceMortgageBoxBean;
import com.prilalio.chedaibao.baidu.bean.NewTotalBoxBean;
import com.prilalio.chedaibao.baidu.bean.ParkingInfo;
import com.prilalio.markColection.ObjectDataMarkerBean;

public class LatlngFactory {
	/**
	 * Returns null instead of throwing when either string is null or not a number, because the
	 * parse exception is swallowed. For example, ("31.2", "abc") gives null.
	 */
	public static LatLng CreatefromString(String latStrString,
			String lonStrString) {
		LatLng objLatLng = null;
		try {
			double latDouble = Double.parseDouble(latStrString);
			double lonDouble = Double.parseDouble(lonStrString);
			objLatLng = new LatLng(latDouble, lonDouble);
		} catch (Exception ex) {
		}
		return objLatLng;
	}

	/**
	 * Keeps the same null-on-exception contract as CreatefromString, so callers can null-check
	 * both factories the same way.
	 */
	public static LatLng CreatefromDouble(double latDouble, double lonDouble) {
		LatLng objLatLng = null;
		try {
			objLatLng = new LatLng(latDouble, lonDouble);
		} catch (Exception ex) {
		}
		return objLatLng;
	}

	static double totalLat = 0;
	static double totalLng = 0;
	/**
	 * 停车数据
	 * 
	 * @param objectData
	 */
	public static void ConvertObjectData(ParkingInfo objectData) {
		if (null != objectData) {
			CoordinateConverter converter = new CoordinateConverter();
			// There is no GPS flag check here, so the parking position is always treated as raw
			// GPS. LatLng takes latitude first, then longitude.
			LatLng sourceLatLng = new LatLng(objectData.getLat() , objectData.getLon());
			converter.from(CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			
			// The converted point overwrites the bean's own fields, so the caller's object changes
			// rather than a new one being returned.
			objectData.setLat(desLatLng.latitude);
			objectData.setLon(desLatLng.longitude);
		}
	}
	
	public static void ConvertObjectData(ObjectDataMarkerBean objectData) {
		// Beans flagged 331, 333, 335 or 337 are skipped. A null flag counts as not Baidu, so that
		// position is converted.
		if (null != objectData &&!isBaiduPos(objectData.mGPSFlag)) {
			CoordinateConverter converter = new CoordinateConverter();
			LatLng sourceLatLng = CreatefromString(objectData.mLat,
					objectData.mLon);
			// A null here means mLat or mLon was missing or not numeric. The bean is then left
			// untouched instead of failing.
			if (null != sourceLatLng) {
				converter.from(CoordType.GPS);
				converter.coord(sourceLatLng);
				LatLng desLatLng = converter.convert();
				// The values are stored back as text by string concatenation, so 39.915 becomes
				// "39.915" and stays readable by CreatefromString.
				objectData.mLat = desLatLng.latitude + "";
				objectData.mLon = desLatLng.longitude + "";
			}
		}
	}

	public static void ConvertObjectData(ErYaPointBean objectData) {
		if (null != objectData) {
			CoordinateConverter converter = new CoordinateConverter();
			// There is no flag check here, so each call converts the point. The null guard leaves
			// the point unchanged if building the LatLng fails.
			LatLng sourceLatLng = CreatefromDouble(objectData.lat,
					objectData.lng);
			if (null != sourceLatLng) {
				converter.from(CoordType.GPS);
				converter.coord(sourceLatLng);
				LatLng desLatLng = converter.convert();
			    objectData.lat = desLatLng.latitude;
				objectData.lng = desLatLng.longitude;
			}
		}
	}

	public static void ConvertObjectData(ObjectData objectData) {
		// Uses the same flag rule, null guard and string write-back as the ObjectDataMarkerBean
		// overload.
		if (null != objectData && !isBaiduPos(objectData.mGPSFlag)) {
			CoordinateConverter converter = new CoordinateConverter();
			LatLng sourceLatLng = CreatefromString(objectData.mLat,
					objectData.mLon);
			if (null != sourceLatLng) {
				converter.from(CoordType.GPS);
				converter.coord(sourceLatLng);
				LatLng desLatLng = converter.convert();
				objectData.mLat = desLatLng.latitude + "";
				objectData.mLon = desLatLng.longitude + "";
			}
		}
	}

	public static void ConvertObjectData(PlayBackData objectData) {
		if (null != objectData && !isBaiduPos(objectData.GPSFlag)) {
			CoordinateConverter converter = new CoordinateConverter();
			// Parses directly without a try, so a null or non-numeric Lat or Lon throws out of
			// this method instead of being skipped as in the other string-based overloads.
			LatLng sourceLatLng = new LatLng(Double.parseDouble(objectData.Lat), Double.parseDouble(objectData.Lon));
			converter.from(CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			objectData.Lat = desLatLng.latitude + "";
			objectData.Lon = desLatLng.longitude + "";
		}
	}

	/**
	 * This overload and the box-bean overloads after it read double lat/lon fields and carry no
	 * GPS flag, so they convert whenever the bean is non-null.
	 */
	public static void ConvertObjectData(NewMessagePowerOffBoxBean objectData) {
		if (null != objectData) {
			CoordinateConverter converter = new CoordinateConverter();
			LatLng sourceLatLng = new LatLng(objectData.lat, objectData.lon);
			converter.from(CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			objectData.lat = (desLatLng.latitude);
			objectData.lon = (desLatLng.longitude);
		}
	}

	public static void ConvertObjectData(NewMessageOutRegionBoxBean objectData) {
		if (null != objectData) {
			CoordinateConverter converter = new CoordinateConverter();
			LatLng sourceLatLng = new LatLng(objectData.lat, objectData.lon);
			converter.from(CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			objectData.lat = (desLatLng.latitude);
			objectData.lon = (desLatLng.longitude);
		}
	}

	public static void ConvertObjectData(
			NewMessageTwiceMortgageBoxBean objectData) {
		if (null != objectData) {
			CoordinateConverter converter = new CoordinateConverter();
			LatLng sourceLatLng = new LatLng(objectData.lat, objectData.lon);
			converter.from(CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			objectData.lat = desLatLng.latitude;
			objectData.lon = desLatLng.longitude;
		}
	}

	public static void ConvertObjectData(NewTotalBoxBean objectData) {
		if (null != objectData ) {
			CoordinateConverter converter = new CoordinateConverter();
			LatLng sourceLatLng = new LatLng(objectData.lat, objectData.lon);
			converter.from(CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			objectData.lat = desLatLng.latitude;
			objectData.lon = desLatLng.longitude;
		}
	}

	public static void ConvertObjectData(NewMessageLongStopBoxBean objectData) {
		if (null != objectData ) {
			CoordinateConverter converter = new CoordinateConverter();
			LatLng sourceLatLng = new LatLng(objectData.lat, objectData.lon);
			converter.from(CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			objectData.lat = desLatLng.latitude;
			objectData.lon = desLatLng.longitude;
		}
	}

	public static void ConvertObjectData(NewMessageSeparateBoxBean objectData) {
		if (null != objectData) {
			CoordinateConverter converter = new CoordinateConverter();
			LatLng sourceLatLng = new LatLng(objectData.lat, objectData.lon);
			converter.from(CoordType.GPS);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			objectData.lat = desLatLng.latitude;
			objectData.lon = desLatLng.longitude;
		}
	}

	/**
	 * 判断坐标系 GPS：原始GPS坐标 BEF：正反地理编码并上传坐标 AMAP：高德地图 SOSO：SOSO地图 GOOGLE：谷歌MAPGOO：
	 * 不需要转换 331 :baidu百度谷歌地图 RGC 332 :mapgoo中星微反地理编码 333 :baidu百度C02地图 334 :soso
	 * 335 :baidu百度谷歌地图SMDC 336 :mapgoo地图 337 :baidu百度C02地图SMDC
	 * 
	 * @param gpsFlag
	 * @return 是否为百度坐标
	 */
	public static boolean isBaiduPos(String gpsFlag) {
		// Only the four codes 331, 333, 335 and 337 return true. Every other code, including 332,
		// 334 and 336, returns false, and so does null.
		boolean result = false;
		if (null != gpsFlag) {
			if (gpsFlag.equals("331") || gpsFlag.equals("333")
					|| gpsFlag.equals("335") || gpsFlag.equals("337")) {
				result = true;
			}
		}
		return result;
	}
}
