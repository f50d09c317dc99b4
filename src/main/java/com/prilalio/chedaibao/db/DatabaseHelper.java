/*
 * Opens the app's ORMLite-backed SQLite database under a fixed name and version. On first open it
 * creates the recent-vehicle and user-group tables; on upgrade it rebuilds the recent-vehicle
 * table. Android's open helper picks onCreate or onUpgrade by comparing the stored version with
 * DATABASE_VERSION. updateTable is a separate static routine that reads rows out, rebuilds the
 * table by raw SQL and writes ZuijinCarHistory rows back.
 */
package com.prilalio.chedaibao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prilalio.chedaibao.baidu.bean.UserGroupBean;
import com.prilalio.chedaibao.baidu.bean.ZuijinCarHistory;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库操作类  如果表结构修改，此处也必须要修改
 * 
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "PosOnline.db";//数据库名称
    /**
     * Raising this number is what makes the helper run onUpgrade on devices that hold a file of a
     * lower version.
     */
    public static final int DATABASE_VERSION = 14;//数据库版本，此处增加表结构更新之用。

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {         
            MyLogUtil.D("数据库 +++++  onCreate++++++++onCreateonCr   eateonCreate  onCreate");
            // createTableIfNotExists leaves an existing table alone, so running creation again
            // does not wipe its rows.
            TableUtils.createTableIfNotExists(connectionSource, ZuijinCarHistory.class);//最近车辆
            TableUtils.createTableIfNotExists(connectionSource, UserGroupBean.class);//用户分组信息数据库信息
        }
        catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrowing as a RuntimeException makes a failed create abort the open instead of
            // leaving a database without its tables.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLightDb,
            ConnectionSource connectionSource, int oldVer, int newVer) {
        MyLogUtil.D("数据库更新++  SQLiteDatabase onUpgrade newVer=   "+newVer+",oldVer=   "+oldVer);
        if (newVer >= oldVer) {
            try {
                // The table is dropped with errors ignored and then recreated by hand, so every
                // stored recent-vehicle row is lost on upgrade; the user-group table is not
                // touched.
                TableUtils.dropTable(connectionSource, ZuijinCarHistory.class,true);
                sqLightDb
                        .execSQL("create table if not exists '"
                                + "zuijincarhistory"
                                + "' (id integer primary key autoincrement not null,holdId varchar(200),objectId varchar(200),insetTime varchar(200));");
                
            }
            catch (Exception e) {
                Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
                throw new RuntimeException(e);
            }
        }
        
        
    }

    public static <T> void updateTable(Dao<T, String> dao,
            Class<T> userClass, SQLiteDatabase db) {
        try {
            // Rows are read before the drop so they can be restored; if this query throws, nothing
            // is dropped.
            List<T> olds = dao.queryForAll();
            TableUtils.dropTable(dao.getConnectionSource(), userClass, true);
            db.execSQL("create table if not exists '"
                            + "zuijincarhistory"
                            + "' (id integer primary key autoincrement not null,holdId varchar(200),objectId varchar(200),insetTime varchar(200));");
            for (T t : olds){
                MyLogUtil.D("数据库更新++++"+"SQLiteDatabase onUpgrade newVer ");
                if(t instanceof ZuijinCarHistory){
                    ((ZuijinCarHistory) t).insetTime = "0";
                    dao.createOrUpdate(t);
                }
            
            }
                
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }

}
