/*
 * Keeps a search history where each entry ties a holder id and an object id to the searched text,
 * and keeps a per-object last-fetch time in QuickShPref. One shared instance is made on the first
 * getInstance call, and its constructor loads the DAO from the application helper into a static
 * field once. Inserts are deduplicated by the entry's MD5 value, and queries return the newest few
 * entries or the substring matches, newest first.
 */
package com.prilalio.chedaibao.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.prilalio.chedaibao.baidu.bean.QuickShPref;
import com.prilalio.chedaibao.baidu.bean.SearchRecordHistory;
import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;
import com.prilalio.chedaibao.baidu.util.StringUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 搜索历史数据访问操作
 * 
 */
public class SRDBPrefHistory {

    private static SRDBPrefHistory mSRDBPref;
    
    /**
     * Static, so the helper is asked for the DAO only once and all callers use the same DAO.
     */
    private static Dao<SearchRecordHistory, String> mSrDao;

    /**
     * 初始化  操作表
     */
    private SRDBPrefHistory() {

        if (mSrDao == null) {
            mSrDao = SearchRecordHistory.getDao(PosOnlineApp.getHelper());

        }

    }

    /**
     * 获取单例
     * 
     * @return
     */
    public static SRDBPrefHistory getInstance() {
        if (mSRDBPref == null) {
            mSRDBPref = new SRDBPrefHistory();
        }
        return mSRDBPref;
    }

    /**
     * 插入一条搜索记录
     * 
     * @param record 搜索记录
     */
    public void insertSearchRecord( String mholdid, String mObjID,String record) {
    	SearchRecordHistory sr = new SearchRecordHistory(mholdid,mObjID,record);
        List<SearchRecordHistory> list;
        try {
            //md5 唯一
            list = mSrDao.queryBuilder().where().eq("MD5", sr.MD5).query();
            if (list != null && list.size() > 0) {
            	SearchRecordHistory mSR = list.get(0);
                // Only the stored row's time is refreshed; nothing else of the new record is
                // written to it.
                mSR.updateTime();
                mSrDao.update(mSR); // 更新时间
            } else {
                mSrDao.createIfNotExists(sr);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询符合内容的搜索记录
     */
    public List<SearchRecordHistory> querySearchRecord(String content) {
        List<SearchRecordHistory> list = null;
        try {

            if (StringUtils.isEmpty(content)) {

                // An empty or null filter returns at most 5 distinct rows, most recent time first.
                list = mSrDao.queryBuilder().distinct().limit((long) 5).orderBy("time", false)
                        .query();

            } else {
            	QueryBuilder<SearchRecordHistory, String> qb = mSrDao.queryBuilder();
                // Matches anywhere in the content: a filter "12" finds both "A123" and "912".
                qb.where().like("content", "%" + content + "%");
                qb.orderBy("time", false);
                list = qb.query();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null when the query fails, not an empty list.
        return list;
    }

    /**
     * 清除表格
     */
    public void clearDatebase() {
        try {
            TableUtils.clearTable(mSrDao.getConnectionSource(), SearchRecordHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取查询起始时间
     * 
     * @return
     */
    public String getMsgStartTime(String mObjectId) {
        String stime = QuickShPref.getString(QuickShPref.MsgLastGetTime + mObjectId);
        if (StringUtils.isEmpty(stime)) {
            // Used when no time was stored for this object, giving a first query a start time in
            // the expected format.
            stime = "1980-01-01 00:00:00";
        }
        return stime;
    }
    
    /**
     * 获取当前系统时间
     * 
     * @return
     */
    public String getMsgNowTime() {
        // Same zero-padded pattern as the stored times, so comparing the strings orders them by
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String now = sdf.format(new Date());
        return now;
    }
    
    /**
     * 存储更新时间
     * 
     * @param objectId
     * @param time
     */
    public void setStartTime(String objectId, String time) {
        // The key is the shared prefix plus the object id, so each object keeps its own last time.
        QuickShPref.putValueObject(QuickShPref.MsgLastGetTime + objectId, time);

    }

}
