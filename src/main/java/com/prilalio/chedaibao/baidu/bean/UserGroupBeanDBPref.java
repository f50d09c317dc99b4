/*
 * Caches organization-tree responses in a local table of UserGroupBean rows and reads them back
 * for the user name saved in preferences. One lazily created instance holds the shared static DAO
 * and that login name, so getInstance must run after the app's database helper is available.
 * insertMsg stores rows keyed by holdid, getUserGroupBeansByHoldIdV4 turns one stored JSON
 * response into a UserGroup inside a Bundle, getUserGroupByKey searches by name, and
 * clearUserGroupBean empties the table.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取组织结构DB操作
 */
public class UserGroupBeanDBPref {
	private static UserGroupBeanDBPref mMsgDBPref = null;
	private static Dao<UserGroupBean, String> msgDao = null;

	/**
	 * Stamped on inserted rows and used to filter reads; it stays empty when the preference is
	 * missing.
	 */
	private String loginUserName = "";

	private UserGroupBeanDBPref() {
		// This runs only while the static DAO is unset, so the DAO and the login name are read
		// once for the single instance.
		if (msgDao == null) {
			msgDao = UserGroupBean.getDao(PosOnlineApp.getHelper());

			PreferenceUtil.init(PosOnlineApp.pThis);
			loginUserName = PreferenceUtil.getString("my_mfirstSelectedUserName", "");
			MyLogUtil.D("GetUserTreeTask", "登录用户名  " + loginUserName);
		}
	}

	public static UserGroupBeanDBPref getInstance() {
		if (mMsgDBPref == null) {
			mMsgDBPref = new UserGroupBeanDBPref();
		}
		return mMsgDBPref;
	}

	/**
	 * 插入数据库
	 * 
	 * @param msg
	 */
	public void insertMsg(UserGroupBean msg) {
		try {
			msg.loginUserName = loginUserName;
			// The existence check uses holdid alone, not the login name, so a row already saved
			// under another user stops this insert.
			List<UserGroupBean> msgBean = msgDao.queryBuilder().where().eq("holdid", msg.holdid).query();
			// 如果存在数据 不用管。。。
			if (msgBean != null && msgBean.size() > 0) {
				Log.v("", "获取消息列表获取@@ 存在？->不用管");
			} else {
				// 如果不存在，添加
				Log.v("", "获取消息列表获取@@ 不存在？-> 不存在？->添加");
				msgDao.createIfNotExists(msg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result 1 with a UserGroup under Entity means the cached response had error "0", and Result 0
	 * with a Reason covers the other cases. When the stored response is empty, no Result is put at
	 * all.
	 */
	public Bundle getUserGroupBeansByHoldIdV4(String holdId, boolean login_trigger) {
		Bundle bundle = new Bundle();
		try {
			List<UserGroupBean> msgBean = msgDao.queryBuilder().where().eq("holdid", holdId).and()
					.eq("loginUserName", loginUserName).query();

			if (msgBean != null && msgBean.size() > 0) {
				UserGroupBean bean1 = msgBean.get(0);
				String strTest = bean1.jsonresponse;
				MyLogUtil.D("GetUserTreeTask", "点击从数据库取数据##   " + strTest);
				if (!StringUtils.isEmpty(strTest)) {
					// JSONObject是一个无序的“名称/值”对集合。一个JSONObject可以使用{ }语法解析。
					JSONObject jObj = (JSONObject) new JSONTokener(strTest.toString()).nextValue();
					// A missing error or reason key throws, which lands in the catch and gives
					// Result 0.
					if (jObj.getString("error").equals("0")) {
						bundle.putInt("Result", 1);
						JSONArray result = jObj.getJSONArray("result");

						GsonBuilder builder = new GsonBuilder().serializeNulls();
						// /________个别特殊字段__________
						builder.registerTypeAdapter(UserGroup.class, new UserGroup.UserGroupDeserializer(login_trigger));

						Gson gson = builder.create();
						// Only the first element of result is parsed, and an empty array throws
						// into the catch.
						UserGroup entity = gson.fromJson("" + result.get(0).toString(), UserGroup.class);

						MyLogUtil.D("children", " 本地获取总数## " + bean1.muchChilds);
						// The child count comes from the stored row, not from the JSON.
						entity.setMuchChlids(bean1.muchChilds);

						bundle.putSerializable("Entity", entity);
					} else {
						bundle.putInt("Result", 0);
						bundle.putString("Reason", jObj.getString("reason"));
					}
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "解析失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "转换失败");
		}

		return bundle;
	}

	/**
	 * 搜索车组织结构
	 * 
	 * @param keyName
	 */
	public ArrayList<UserGroup> getUserGroupByKey(String keyName) {
		// Each of this user's rows whose name contains keyName becomes a flat, childless
		// UserGroup. Any exception returns the list built so far, which is normally empty.
		ArrayList<UserGroup> userGroups = new ArrayList<UserGroup>();
		ArrayList<UserGroupBean> userGroupBeans = new ArrayList<UserGroupBean>();
		try {
			userGroups.clear();
			userGroupBeans.clear();

			QueryBuilder<UserGroupBean, String> builder = msgDao.queryBuilder();
			// keyName is wrapped in % for a substring LIKE and passed as a bound SelectArg.
			Where<UserGroupBean, String> where = builder.where();
			where.eq("loginUserName", loginUserName).and().like("name", new SelectArg("%" + keyName + "%"));

			userGroupBeans = (ArrayList<UserGroupBean>) builder.query();

			if (userGroupBeans != null && userGroupBeans.size() > 0) {
				UserGroup userGroup = null;
				for (UserGroupBean userGroupBean : userGroupBeans) {
					userGroup = new UserGroup();

					userGroup.setHoldid(userGroupBean.holdid);
					userGroup.setName(userGroupBean.name);
					userGroup.setHoldtype(userGroupBean.holdtype);
					userGroup.setHaschild(false);
					userGroup.setChidren(null);

					userGroups.add(userGroup);
				}
			}

		} catch (Exception e) {

		}
		return userGroups;
	}

	/**
	 * 清空组织结构 切换用户等操作 清除原有数据
	 */
	public void clearUserGroupBean() {
		try {
			// Every row is removed, for all login names and not only the current one.
			int reuslt = TableUtils.clearTable(msgDao.getConnectionSource(), UserGroupBean.class);
			Log.v("clearUserGroupBean", "清空clearUserGroupBean  +++ " + reuslt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
