/*
 * Fetches the vehicle markers for the province distribution map. It picks the holder account, asks
 * ObjectList for the province's vehicles, and copies a successful result into a shared static list
 * in Constant before returning it to the superclass.
 */
package com.prilalio.chedaibao.baidu.daibao.province;

import android.content.Context;
import android.os.Bundle;

import com.prilalio.chedaibao.baidu.ui.LocationServiceMoreCalsulateActivity;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;
import com.prilalio.markColection.Constant;
import com.prilalio.markColection.ObjectDataMarkerBean;

import java.util.ArrayList;

/**
 * 省份下的车辆分布（聚合）地图页面，省份车辆页面的"分布"标签。
 * 与城市分布页面相同，只是取省份（level 1）下的车辆；provinceName 为省份代码。
 */
public class ProvinceAllLocationServiceCalsulateActivity extends LocationServiceMoreCalsulateActivity {

	@Override
	protected ArrayList<ObjectDataMarkerBean> loadMarkerBeans(boolean fromCache, boolean login_trigger) {
		// The last selected holder account comes first. The logged-in user's USERHOLDID from the
		// "user" preferences is used only when that is empty.
		String holdID = PreferenceUtil.getString("my_mLastSelectedHoldId", "");
		if (StringUtils.isEmpty(holdID)) {
			holdID = getSharedPreferences("user", Context.MODE_PRIVATE).getString("USERHOLDID", "");
		}
		// 2 表示来自服务器，其它表示来自本地缓存
		Bundle aBundle = ObjectList.getAllCarListByProvinceToFenbu(holdID, "1", provinceName, "2", fromCache ? 1 : 2,
				login_trigger);
		// Returns null when there is no bundle or Result is anything but 1. In that case the
		// shared Constant list keeps its previous contents.
		if (aBundle == null || aBundle.getInt("Result") != 1) {
			return null;
		}
		ArrayList<ObjectDataMarkerBean> markerBeans = aBundle.getParcelableArrayList("Entity");
		if (markerBeans != null) {
			// The list is cleared and refilled, so after a successful fetch it holds exactly that
			// result.
			Constant.objectDataMarkerBeansFenBuTempProvince.clear();
			Constant.objectDataMarkerBeansFenBuTempProvince.addAll(markerBeans);
		}
		return markerBeans;
	}
}
