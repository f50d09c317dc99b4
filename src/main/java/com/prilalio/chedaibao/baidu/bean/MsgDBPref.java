/*
 * Caches message records in a database table through an ORMLite DAO, and keeps per-tag "last fetch
 * time" strings in preferences through QuickShPref. getInstance lazily builds the single instance,
 * and its constructor fills the static DAO from the application helper, so every query method
 * depends on getInstance having run first. Counts and paged lists filter on login user, read
 * status and order/object id, and list results are packed into a Bundle with paging keys. The time
 * helpers all format as "yyyy-MM-dd HH:mm:ss" in Locale.US, which is the form getMsgStartTime
 * returns when no time is stored.
 */
package com.prilalio.chedaibao.baidu.bean;

import android.os.Bundle;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.StringUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 类说明 :<br>
 *         消息的数据库与偏好设置保存
 */
public class MsgDBPref {
	
	/**
	 * Returns the shared instance, creating it on first use; every call also replaces the static
	 * calendar with a fresh Calendar for the current moment.
	 */
	public static MsgDBPref getInstance(){
		if(null==mMsgDBPref){
			mMsgDBPref=new MsgDBPref();
		}
		calendar = Calendar.getInstance();
		return mMsgDBPref;
	}
	private MsgDBPref(){
		if (msgDao == null) {
			msgDao = MessageTempParcelable.getDao(PosOnlineApp.getHelper());
		}
	}

	private static MsgDBPref mMsgDBPref;

	private static Calendar calendar;

	private static Dao<MessageTempParcelable, String> msgDao;



	/** 
	 * 查询数据库中消息的条数
	 * @param type 消息类型，无对应action时统计全部消息
	 * @return  数据库中消息的条数
	 */
	public int getDBMsgCount(int type, String isRead ,String orderid,String userid) {
		// The type is turned into an action string; when no action maps to it, the msgAction
		// condition is dropped and all kinds are counted.
		String action = MessageTempParcelable.getActionFromType("" + type);
		long count = 0;
		QueryBuilder<MessageTempParcelable, String> builder;
		try {
			if(StringUtils.isEmpty(action)){
				builder = msgDao.queryBuilder();				
				count = builder.where().eq("loginUserName", userid).and().eq("readStaus", isRead).and().eq("holdIdOrObjectId", orderid).countOf(); //全部消息
			}else{				
				builder = msgDao.queryBuilder();				
				count = builder.where().eq("loginUserName", userid).and().eq("msgAction", action).and().eq("readStaus", isRead).and().eq("holdIdOrObjectId", orderid).countOf(); //信息种类
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// If the query throws, count stays 0, so a database error reads the same as "no messages".
		return (int) count;
	}

	/** 
	 * 从数据库中得到要显示在界面的消息
	 * @param m 每页显示的条数
	 * @param p 从哪页开始显示
	 */
	public Bundle getMsgList(String orderid,String action, String isRead, int p, long m,String userid) {
		Bundle bd = new Bundle();
		// Pages are 1-based, so p=3 with m=10 skips 20 rows and returns rows 21 to 30 of the
		// filtered set.
		long offset = (p - 1) * m;
		QueryBuilder<MessageTempParcelable, String> builder;
		long count = 0;
		ArrayList<MessageTempParcelable> msgList = null;
		try {
			builder = msgDao.queryBuilder();
			// The total uses the same four filters as the page query, so Records and PCount
			// describe the whole filtered set rather than this one page.
			count = builder.where().eq("loginUserName", userid).and().eq("msgAction", action).and().eq("readStaus", isRead).and().eq("holdIdOrObjectId",orderid).countOf(); // 总数
			msgList = (ArrayList<MessageTempParcelable>) msgDao
					.queryBuilder().distinct()
					.offset(offset)
					.limit(m)
					.orderBy("msgTime", false)
					.where()
					.eq("loginUserName", userid)
					.and()
					.eq("msgAction", action)
					.and()
					.eq("readStaus", isRead)
					.and()
					.eq("holdIdOrObjectId",orderid)
					.query();
			
			MyLogUtil.D("getMsgList  消息总数++  "+count);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// An empty page or a failed query gives Result 0 plus a Reason chosen by isRead, so isRead
		// must not be null here.
		if (msgList != null && msgList.size() > 0) {
			bd.putInt("Result", 1);
			bd.putParcelableArrayList("List", msgList);
			bd.putString("Records", "" + count);
			// This is a rounded-up division: count=25, m=10 gives 24/10+1 = 3 pages, and count=20
			// gives 19/10+1 = 2.
			long pct = ((count - 1) / m + 1);
			bd.putString("PCount", "" + pct);
			bd.putString("PSize", "" + m);
			bd.putString("P", "" + p);
		} else {
			bd.putInt("Result", 0);
			if (isRead.equals("unread")) {
				bd.putString("Reason", "无未读消息提醒");
			} else {
				bd.putString("Reason", "无已读消息提醒");
			}
		}
		return bd;
	}

	/**
	 * 插入数据库消息
	 * @param msgMessage 消息数据
	 */
	public void insertMsg(MessageTempParcelable msgMessage) {
		try {
			// A record whose id is already stored is left unchanged, so re-inserting the same
			// message adds no duplicate.
			msgDao.createIfNotExists(msgMessage);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新数据库中消息的状态
	 * @param msgid 要更新消息的对应的id
	 */
	public void updateDBMsgRead(String msgid) {
		try {
			// An unknown id returns null and nothing is written; a found row has only its read
			// flag set to "read".
			MessageTempParcelable model = msgDao.queryForId(msgid);
			if (model != null) {
				model.readStaus = "read";
				msgDao.update(model);
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 清空消息缓存表
	 */
	public void clearMessageParcelable() {

		try {
			// clearTable empties every row but keeps the table; i is the row count it reports.
			int i =TableUtils.clearTable(msgDao.getConnectionSource(), MessageTempParcelable.class);
			Log.v("","清空消息缓存  +++ "+i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 
	 * 获取消息的最后开始时间，未保存时取一天前 <br>
	 */
	public String getMsgStartTime(String mbindCode) {
		// The key is the MsgLastGetTime prefix plus the bind code, matching what setStartTime
		// writes for the same tag.
		String MsgSelectTime = QuickShPref.getString(QuickShPref.MsgLastGetTime+mbindCode);
		long current = System.currentTimeMillis(); // 当前时间毫秒数

		long erichment = 24 * 60 * 60 * 1000; // 上一天毫秒数

		// 86,400,000 ms is one day, so ago is exactly 24 hours before now.
		long ago = Math.abs(current - erichment);

		Date myDateNoew = new Date(current); // 获取当前日期Date对象

		Date myDateSAgo = new Date(ago);// 获取一天前日期的Date对象

		Log.v("", "时间设定@@测试中    "+getMsgNowTime(myDateNoew)+"  ###    "+getMsgNowTime(myDateSAgo)+"  ###    "+ago);
		String year = getMsgNowTime(myDateSAgo);

		// A stored time is returned as is; only when it is null or empty does the formatted
		// one-day-ago time stand in.
		if (MsgSelectTime == null || "".equals(MsgSelectTime)) {
			MsgSelectTime=year;
		}
		Log.v("", "时间设定最终@@    "+MsgSelectTime);
		return MsgSelectTime;
	}
	public String getMsgNowTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		Date date = new Date();
		return sdf.format(date);
	}
	public String getMsgNowTime(Date mDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		return sdf.format(mDate);
	}

	/**
	 * 　设置最后一条消息时间
	 * @param time 最后一条时间
	 */
	public  void setStartTime(String tag,String time) {
		// The value is stored under the prefix plus tag, which is the key getMsgStartTime later
		// reads for that tag.
		QuickShPref.putValueObject(QuickShPref.MsgLastGetTime+tag, time);
	}

	/**
	 * 　清除最后一条消息时间
	 */
	public  void setStartTimeToNUll(String tag) {
		// After removal, getMsgStartTime for this tag falls back to one day before the current
		// time.
		QuickShPref.removeObjByKey(QuickShPref.MsgLastGetTime+tag);
	}

}
