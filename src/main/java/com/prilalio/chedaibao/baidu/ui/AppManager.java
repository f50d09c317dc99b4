/*
 * App-wide list of open activities, so they can all be finished together.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用 Activity 管理：记录打开的 Activity，退出时一起关闭
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
			// The stack is created together with the instance, so addActivity and
			// finishAllActivity need getAppManager to have run first, which is true when they are
			// called through it.
			activityStack = new Stack<Activity>();
		}
		return instance;
	}

	/** 添加 Activity 到堆栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 结束所有记录的 Activity */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			// Activities that are already finishing are skipped, and the stack is cleared
			// afterwards in any case.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
