/*
 * Same scheme as SearchRecord, but for the map page. The key hashes holdid, objectid and content
 * joined by underscores, so the same text under another group or vehicle becomes a separate row.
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
 * 监控地图页搜索车辆历史 bean
 */
public class SearchRecordHistory implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Separate from SearchRecord's Dao; each class caches its own.
	 */
	private static Dao<SearchRecordHistory, String> srDao = null;

	/** 组织 + 车辆 + 内容 的 md5，唯一 */
	@DatabaseField(id = true)
	public String MD5;

	@DatabaseField
	public String holdid;

	@DatabaseField
	public String objectid;

	@DatabaseField
	public String content;

	/** 最后搜索时间（毫秒），按此倒序 */
	@DatabaseField
	public long time;

	public SearchRecordHistory() {
	}

	public SearchRecordHistory(String holdid, String objectid, String content) {
		this.holdid = holdid;
		this.objectid = objectid;
		this.content = content;
		// Example: holdid 12, objectid 7 and content abc hash the string "12_7_abc"; a null part
		// appears as "null" in that string.
		this.MD5 = SearchRecord.md5(holdid + "_" + objectid + "_" + content);
		updateTime();
	}

	public void updateTime() {
		time = System.currentTimeMillis();
	}

	public static Dao<SearchRecordHistory, String> getDao(DatabaseHelper mDatabaseHelper) {
		if (mDatabaseHelper == null)
			return null;
		// Created once and then reused; a later call with a different helper still returns this
		// Dao.
		if (srDao == null) {
			try {
				srDao = mDatabaseHelper.getDao(SearchRecordHistory.class);
				// 数据库表不存在则创建
				TableUtils.createTableIfNotExists(srDao.getConnectionSource(), SearchRecordHistory.class);
			} catch (SQLException e) {
				Log.e(DatabaseHelper.class.getName(), "Can't srDao", e);
				throw new RuntimeException(e);
			}
		}
		return srDao;
	}
}
