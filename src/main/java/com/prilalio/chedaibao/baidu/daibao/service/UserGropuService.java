/*
 * An Android Service that, once created, walks the user-group tree below the last selected hold
 * id. It fetches each node through ObjectList.getUserTreeV4. onCreate starts a plain thread whose
 * MyRunnable passes the id to getDataFromSqlite, and that method launches a GetUserTreeTask. Each
 * task loads one node, appends its children to the shared list allChildsUserGroups, then drains
 * that list. For every child that has children of its own it launches a further task, and it
 * pauses 500 ms between entries. The service cannot be bound, since onBind returns null.
 */
package com.prilalio.chedaibao.baidu.daibao.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.prilalio.chedaibao.baidu.bean.UserGroup;
import com.prilalio.chedaibao.baidu.daibao.MyLogUtil;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserGropuService extends Service {
    /**
     * Shared by every GetUserTreeTask. CopyOnWriteArrayList lets the draining loop remove entries
     * while it iterates, because the iterator walks a snapshot taken when the loop starts.
     */
    private List<UserGroup> allChildsUserGroups = new CopyOnWriteArrayList<UserGroup>();
    private Integer nextHoldIdIndex = -1;
    /**
     * The last child handed to a new task; that task removes it from the shared list before adding
     * its own children.
     */
    private UserGroup userGroupIndex = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the getString call below, which reads through PreferenceUtil.
        PreferenceUtil.init(UserGropuService.this);
        allChildsUserGroups.clear();
        // Yields an empty string when no id was saved; that empty id is still passed on to the
        // fetch.
        String loginUserHoldId = PreferenceUtil.getString("my_mLastSelectedHoldId_first", "");
        MyLogUtil.D("service获取Holdid  " + loginUserHoldId);
        new Thread(new MyRunnable(loginUserHoldId)).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public class MyRunnable implements Runnable {
        public String holdId;

        public MyRunnable(String mHoldId) {
            this.holdId = mHoldId;
        }

        /**
         * Leaves holdId null, so run would fetch with a null id.
         */
        public MyRunnable() {
        }

        @Override
        public void run() {
            getDataFromSqlite(holdId);
        }
    }

    private void getDataFromSqlite(String temoHoldId) {
        // doInBackground reads only params[0], so the one-element array carries just the id.
        new GetUserTreeTask().execute(new String[]{temoHoldId});
    }

    private class GetUserTreeTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected synchronized Integer doInBackground(String... params) {
            String holdId = params[0];
            // Stored flag, defaulting to false, passed straight to the fetch.
            boolean login_trigger = PreferenceUtil.getBoolean("login_trigger", false);

            Bundle bundle = ObjectList.getUserTreeV4(holdId, login_trigger);
            if (bundle == null) {
                return -1;
            } else {
                MyLogUtil.D("GetUserTreeTask", "测试获取用户循环次数##  " +  holdId);
                if (allChildsUserGroups != null && allChildsUserGroups.size() > 0 && userGroupIndex != null) {

                    allChildsUserGroups.remove(userGroupIndex);
                }
                if (bundle.getInt("Result", 0) == 1) {
                    UserGroup mUserGroup = (UserGroup) bundle.getSerializable("Entity");

                    if (mUserGroup.haschild) {
                        ArrayList<UserGroup> userGroups = mUserGroup.getChidren();
                        if (userGroups != null && userGroups.size() > 0) {

                            for (UserGroup userGroup : userGroups) {
                                allChildsUserGroups.add(userGroup);
                            }
                        }
                    }

                    // Example: children A (has children) and B (leaf). A is removed and a task
                    // starts with A's holdid, then a 500 ms pause; B is removed, then another 500
                    // ms pause; the list ends empty.
                    if (allChildsUserGroups != null && allChildsUserGroups.size() > 0) {
                        for (UserGroup userGroup : allChildsUserGroups) {
                            if (userGroup.haschild) {
                                userGroupIndex = userGroup;
                                allChildsUserGroups.remove(userGroup);
                                // The numeric holdid is turned into a string because the task
                                // takes String parameters.
                                new GetUserTreeTask().execute(new String[]{String.valueOf(userGroup.holdid)});
                            } else {
                                allChildsUserGroups.remove(userGroup);
                            }

                            try {
                                // Each entry costs 500 ms, so a node with 10 children keeps this
                                // task busy for about 5 seconds.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    return 1;
                } else {
                    return -1;
                }
            }
        }
    }
}
