/*
 * Maps one recently used vehicle row into an ORMLite table and hands out a single shared DAO for
 * it. Each row links an object id to a hold id with an insertion time. getDao creates the DAO, and
 * the table if it is missing, on the first call that has a helper, then caches the DAO in a static
 * field and returns it on later calls.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.TableUtils;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.db.DatabaseHelper;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * 最近车辆 bean
 *
 */
public class ZuijinCarHistory implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Dao<ZuijinCarHistory, String> msgDao = null;

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String insetTime;

	@DatabaseField
	public String holdId;

	@DatabaseField
	public String objectId;	

	public String getInsetTime() {
		return insetTime;
	}

	public void setInsetTime(String insetTime) {
		this.insetTime = insetTime;
	}

	public String getHoldId() {
		return holdId;
	}

	public void setHoldId(String holdId) {
		this.holdId = holdId;
	}

	public  String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public static Dao<ZuijinCarHistory, String> getDao(DatabaseHelper mDatabaseHelper) {
		// A null helper returns null before the cache is checked, even when a DAO is already
		// cached.
		if (mDatabaseHelper == null)
			return null;
		if (msgDao == null) {
			try {
				// 得到dao
				msgDao = mDatabaseHelper.getDao(ZuijinCarHistory.class);

				MyLogUtil.D("数据库 +++++ getDaoBean +++++++++++++++++++++++++++");
				// 数据库表不存在则创建
				TableUtils.createTableIfNotExists(msgDao.getConnectionSource(), ZuijinCarHistory.class);
			} catch (SQLException e) {
				Log.e(DatabaseHelper.class.getName(), "Can't userDao", e);
				// A failure to get the DAO or to create the table is rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
		return msgDao;
	}

}
