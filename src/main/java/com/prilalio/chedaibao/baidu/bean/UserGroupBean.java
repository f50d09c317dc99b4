/*
 * ORMLite row that caches the tree root's fields, the login user name and the full usertree
 * response, with a generated integer id. getDao lazily creates one shared Dao and creates the
 * table on first use.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.TableUtils;
import com.prilalio.chedaibao.db.DatabaseHelper;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * 用户组织结构缓存 bean（usertree 接口的根节点及整条返回）
 */
public class UserGroupBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Dao<UserGroupBean, String> msgDao = null;

	/**
	 * ORMLite assigns this id when a row is inserted.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public int holdid;

	@DatabaseField
	public String loginUserName;

	@DatabaseField
	public String name;

	@DatabaseField
	public int holdtype;

	@DatabaseField
	public boolean haschild;

	/** usertree 接口的完整返回 */
	@DatabaseField
	public String jsonresponse;

	/** 1 为根节点 */
	@DatabaseField
	public int isLeader;

	/** 子节点个数 */
	@DatabaseField
	public int muchChilds;

	@DatabaseField
	public String totalCount;

	@DatabaseField
	public String onlineCount;

	public void setHoldid(int holdid) {
		this.holdid = holdid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHoldtype(int holdtype) {
		this.holdtype = holdtype;
	}

	public boolean isHaschild() {
		return haschild;
	}

	public void setHaschild(boolean haschild) {
		this.haschild = haschild;
	}

	public static Dao<UserGroupBean, String> getDao(DatabaseHelper mDatabaseHelper) {
		if (mDatabaseHelper == null)
			return null;
		// Cached in a static field, so the helper passed on the first call fixes the Dao for the
		// process.
		if (msgDao == null) {
			try {
				msgDao = mDatabaseHelper.getDao(UserGroupBean.class);
				// 数据库表不存在则创建
				TableUtils.createTableIfNotExists(msgDao.getConnectionSource(), UserGroupBean.class);
			} catch (SQLException e) {
				Log.e(DatabaseHelper.class.getName(), "Can't userDao", e);
				throw new RuntimeException(e);
			}
		}
		return msgDao;
	}
}
