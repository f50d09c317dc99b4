/*
 * ORMLite-mapped search history entry whose primary key is the MD5 of its text, so searching the
 * same text again maps to the same key. getDao lazily creates one shared Dao and creates the table
 * on first use.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.TableUtils;
import com.prilalio.chedaibao.db.DatabaseHelper;

import java.io.Serializable;
import java.security.MessageDigest;
import java.sql.SQLException;

/**
 * 车辆列表搜索历史 bean
 */
public class SearchRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Dao<SearchRecord, String> srDao = null;

	/** 内容的 md5，唯一 */
	@DatabaseField(id = true)
	public String MD5;

	@DatabaseField
	public String content;

	/** 最后搜索时间（毫秒），按此倒序 */
	@DatabaseField
	public long time;

	/**
	 * No-arg constructor that ORMLite uses to build objects when reading rows.
	 */
	public SearchRecord() {
	}

	public SearchRecord(String content) {
		this.content = content;
		this.MD5 = md5(content);
		updateTime();
	}

	public void updateTime() {
		time = System.currentTimeMillis();
	}

	static String md5(String text) {
		try {
			// String.valueOf turns null into the text "null", so a null content still produces a
			// hash.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte is masked to 0..255 and written as two lowercase hex digits, which
				// gives a 32-character key from the 16-byte digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// An unavailable algorithm or charset is rethrown unchecked, so callers of md5 need no
			// try block.
			throw new RuntimeException(e);
		}
	}

	public static Dao<SearchRecord, String> getDao(DatabaseHelper mDatabaseHelper) {
		if (mDatabaseHelper == null)
			return null;
		// Cached in a static field, so the helper passed on the first call fixes the Dao for the
		// whole process.
		if (srDao == null) {
			try {
				srDao = mDatabaseHelper.getDao(SearchRecord.class);
				// 数据库表不存在则创建
				TableUtils.createTableIfNotExists(srDao.getConnectionSource(), SearchRecord.class);
			} catch (SQLException e) {
				Log.e(DatabaseHelper.class.getName(), "Can't srDao", e);
				throw new RuntimeException(e);
			}
		}
		return srDao;
	}
}
