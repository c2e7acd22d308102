/*
 * Base activity for these screens: onCreate removes the title bar, keeps the soft keyboard hidden
 * and resizes for it, locks portrait, and adds the activity to ExitApplication's list; onDestroy
 * removes it.
 */
package com.ew023.ipintu;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ew023.ipintu.util.ExitApplication;

/**
 * 继承这个类的所有Activity在被创建和销毁的时候都会自动添加和删除到Activity列表中
 */
public class IpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, so subclasses call super.onCreate before setting their
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().getActivityList().remove(this);
	}
}
