/*
 * Tests the start-up path. The launcher activity loads the column list, waits at least five
 * seconds and then opens HomeActivity with that list as the "list" extra, which the home page
 * turns into tabs and news. The tests also check that an unreachable server, or a reply without a
 * message, shows the network_error toast.
 */
package com.ew023.ipintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ew023.ipintu.model.ColumnInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTest {

	/** 从桌面启动: 启动页取栏目, 至少等 5 秒, 再打开首页. */
	@Test
	public void launcherStartsSplashThenHome() throws Exception {
		// Taken from the manifest's launcher entry, so the test checks which activity really
		// starts the app.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ew023.ipintu");
		long start = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		// peek leaves the intent in place for getNextStartedActivity below.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The splash page stays at least five seconds, even though the column list arrives sooner.
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertTrue(splash.isFinishing());
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		ArrayList<?> list = (ArrayList<?>) intent.getSerializableExtra("list");
		// The server has four columns, and the first is 要闻.
		assertEquals(4, list.size());
		assertEquals("要闻", ((ColumnInfo) list.get(0)).columnTitle);

		// The intent the splash produced is given unchanged to the home page.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		ListView news = (ListView) home.findViewById(R.id.listview_homepage);
		waitFor(() -> news.getAdapter().getCount() > 2);
		assertEquals("要闻", ((TextView) home.findViewById(R.id.btnColumn1_homepage)).getText());
		System.out.println("首页: " + news.getAdapter().getCount() + " 行, 栏目 "
				+ list.size() + " 个");
	}

	@Test
	public void noAnswerOrNoMessageShowsNetworkError() throws Exception {
		System.setProperty("ipintu.url", deadUrl());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(splash.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

		System.setProperty("ipintu.url", answering(NO_MESSAGE));
		// The splash from the first half is reused only for getString; this second one must raise
		// the toast count to 2.
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(splash.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}
}
