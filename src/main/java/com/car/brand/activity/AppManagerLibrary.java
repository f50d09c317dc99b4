/*
 * A lazily created singleton holds a stack of open library pages. Pages register themselves when
 * created and leave when destroyed. finishAllActivity finishes every registered page at once and
 * empties the stack.
 */
package com.car.brand.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * 车型库页面栈：选完车型后一次关闭品牌、车系、车型页面
 */
public class AppManagerLibrary {

	private static AppManagerLibrary instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManagerLibrary() {
	}

	public static AppManagerLibrary getAppManager() {
		if (instance == null) {
			instance = new AppManagerLibrary();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束栈中所有页面
	 */
	public void finishAllActivity() {
		// A finished page's onDestroy calls removeActivity, so the loop walks a copy and later
		// removals cannot change the stack while it is being iterated.
		for (Activity activity : activityStack.toArray(new Activity[0])) {
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
