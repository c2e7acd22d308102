/*
 * Eagerly created singleton that records activities so they can all be closed at once. addActivity
 * appends, and exit finishes every recorded activity and then empties the list.
 */
package com.ew023.ipintu.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity,退出时全部关闭
 */
public class ExitApplication {

	private static ExitApplication mInstance = new ExitApplication();

	/** 打开的Activity列表. */
	private List<Activity> mActivityList = new ArrayList<Activity>();

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		return mInstance;
	}

	/**
	 * Adding is not checked for duplicates, so an activity added twice gets finish called twice on
	 * exit.
	 */
	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	/**
	 * Returns the live list, not a copy, so callers see, and can change, the registry itself.
	 */
	public List<Activity> getActivityList() {
		return mActivityList;
	}

	/**
	 * 关闭列表中所有的Activity
	 */
	public void exit() {
		// The loop runs over a snapshot, so anything that removes an activity from mActivityList
		// while finish runs cannot break the iteration.
		for (Activity activity : new ArrayList<Activity>(mActivityList)) {
			activity.finish();
		}
		mActivityList.clear();
	}
}
