/*
 * Keeps a per-hold-id history of recently used vehicles on the shared ZuijinCarHistory DAO, held
 * by one lazily created instance. insertMsg adds a row, or refreshes its time when the hold/object
 * pair already exists. getZuijinCarHistory returns a hold's object ids newest first, and
 * deleteByObectId removes a pair. Times come from getMsgNowTime, whose fixed-width digits make
 * text order match time order, which the descending sort relies on.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最近车辆 历史DB
 */
public class ZuijinCarHistoryDBPre {
	private static ZuijinCarHistoryDBPre mMsgDBPref = null;
	private static Dao<ZuijinCarHistory, String> msgDao = null;

	private ZuijinCarHistoryDBPre() {
		if (msgDao == null) {
			msgDao = ZuijinCarHistory.getDao(PosOnlineApp.getHelper());
		}
	}

	public static ZuijinCarHistoryDBPre getInstance() {
		if (mMsgDBPref == null) {
			mMsgDBPref = new ZuijinCarHistoryDBPre();
		}
		return mMsgDBPref;
	}

	/**
	 * 删除数据库 车辆
	 * 
	 */
	public int deleteByObectId(ZuijinCarHistory zuijinCarHistory) {
		// Deletes the rows that have this holdId and objectId. Zero matches delete
		// nothing and return 0. The result is the number of rows deleted, or -1 on error.
		int result = 0;
		ZuijinCarHistory zuijin = null;
		try {
			List<ZuijinCarHistory> zuijinCarList = msgDao.queryBuilder().where().eq("holdId", zuijinCarHistory.holdId).and().eq("objectId", zuijinCarHistory.objectId).query();

			if (zuijinCarList != null && zuijinCarList.size() > 0) {
				zuijin = zuijinCarList.get(0);
			}

			if (zuijin != null) {
				// All matching rows are deleted, not only the first one found.
				result = msgDao.delete(zuijinCarList);
				Log.v("deleteData", "最近删除id  结果   " + result + "     ####   " + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * 插入数据库 最近车辆
	 * 
	 * @param msg
	 */
	public void insertMsg(ZuijinCarHistory msg) {
		try {
			// A match needs both holdId and objectId, so the same vehicle keeps one row per hold
			// id.
			List<ZuijinCarHistory> msgBean = msgDao.queryBuilder().where().eq("holdId", msg.holdId).and().eq("objectId", msg.objectId).query();
			if (msgBean != null && msgBean.size() > 0) {
				// 如果存在 更新时间
				MyLogUtil.D("消息已存在 ++++ 准备更新  +++ " + msgBean.get(0).id);
				// The row is reloaded by its id as text, and only its time changes; the other
				// fields of msg are ignored.
				ZuijinCarHistory msgTemp = msgDao.queryForId("" + msgBean.get(0).id);
				msgTemp.insetTime = getMsgNowTime();
				msgDao.update(msgTemp);
			} else {
				// 如果不存在，添加
				msg.insetTime = getMsgNowTime();
				MyLogUtil.D("消息不存在 ++++ 插入到数据库中  +++ ");
				msgDao.createIfNotExists(msg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/* 年月日 时分秒 */
	public String getMsgNowTime() {
		// The result is 14 digits from year to second, with every part zero-padded (9:05:03
		// becomes 090503), so the strings sort in time order.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		Date curDate = new Date();// 获取当前时间
		return sdf.format(curDate);
	}

	/**
	 * 根据holdid 获取最近 车辆信息
	 * 
	 * 获取后组装成车辆id数组(根据时间降序排序)
	 * 
	 * @param holdId
	 * @return
	 */
	public String[] getZuijinCarHistory(String holdId) {
		ArrayList<ZuijinCarHistory> zuijinCarHistory = new ArrayList<ZuijinCarHistory>();
		ArrayList<String> holdIds = new ArrayList<String>();
		zuijinCarHistory.clear();
		holdIds.clear();
		// The array stays empty when there are no rows or any exception occurs.
		String[] zuijins = {};
		try {
			QueryBuilder<ZuijinCarHistory, String> builder = msgDao.queryBuilder();
			builder.orderBy("insetTime", false);// 时间降序

			Where<ZuijinCarHistory, String> where = builder.where();

			where.eq("holdId", holdId);

			zuijinCarHistory = (ArrayList<ZuijinCarHistory>) builder.query();

			/* 降序后 */
			if (zuijinCarHistory != null && zuijinCarHistory.size() > 0) {
				zuijins = new String[zuijinCarHistory.size()];

				for (int i = 0; i < zuijinCarHistory.size(); i++) {
					// Each id gets a trailing comma, so object id 12 becomes 12 followed by a
					// comma.
					zuijins[i] = zuijinCarHistory.get(i).objectId + ",";
				}
			}
		} catch (Exception e) {
		}

		return zuijins;
	}

}
