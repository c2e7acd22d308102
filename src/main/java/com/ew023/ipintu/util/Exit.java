/*
 * Keeps a one-second double-press window: doExitInOneSecond sets mIsExit, and a Handler task
 * clears it 1000 ms later. isExit therefore reports true only inside that window.
 */
package com.ew023.ipintu.util;

import android.os.Handler;

/**
 * 再按一次退出: 一秒内再次按下才退出
 */
public class Exit {

	/** 是否处于可退出状态. */
	private boolean mIsExit = false;

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs it, so an Exit must
	 * be created on a thread that has one.
	 */
	private Handler mHandler = new Handler();

	public boolean isExit() {
		return mIsExit;
	}

	/**
	 * 置为可退出状态,一秒后恢复
	 */
	public void doExitInOneSecond() {
		mIsExit = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mIsExit = false;
			}
		}, 1000);
	}
}
