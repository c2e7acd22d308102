/*
 * Drives HomeActivity against NewsServer. In the news list, position 0 is the advert carousel,
 * then come the news rows, then a footer while more pages remain, so a freshly opened page has 2
 * rows until news arrive. The tests cover the column tabs, paging by scrolling, opening rows,
 * double-back exit, image caching and recovery after a failed load.
 */
package com.ew023.ipintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ew023.ipintu.util.PicLoad;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTest {
	private HomeActivity mHome;
	private ListView mList;

	/** 打开首页并等第一页新闻显示出来. */
	private void openHome() throws Exception {
		// setup runs create, start and resume, which starts the first-page load in the background.
		mHome = Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup().get();
		mList = (ListView) mHome.findViewById(R.id.listview_homepage);
		// More than 2 rows means news have arrived beyond the carousel and footer.
		waitFor(() -> mList.getAdapter().getCount() > 2);
	}

	private TextView tab(int id) {
		return (TextView) mHome.findViewById(id);
	}

	/** 第 position 行(0 为轮播图)的新闻标题. */
	private String title(int position) {
		// A null convertView makes the adapter inflate a new row, so the title can be read without
		// the list being laid out.
		View row = mList.getAdapter().getView(position, null, mList);
		return ((TextView) row.findViewById(R.id.tvNewsTitle_news_item)).getText().toString();
	}

	private static int resId(ImageView view) {
		// Identifies which drawable resource a view shows, for example the focused or the plain
		// indicator dot.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static boolean hasBitmap(ImageView view) {
		// Assumes any drawable that has been set is a BitmapDrawable.
		return view != null && view.getDrawable() != null
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	/** 把列表拉到底, 再用手指拖一下. */
	private void scrollToEnd() throws InterruptedException {
		mList.setSelection(mList.getCount() - 1);
		// Waits until the last row is actually laid out as visible before the touch drag.
		waitFor(() -> mList.getLastVisiblePosition() == mList.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		// A drag from y=110 to y=10, 100 pixels upward, made while the last row is visible. In
		// these tests this gesture is what asks for the next page.
		mList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 110, 0));
		mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10, 0));
		mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void showsColumnsNewsAndAdvertsWithDotsFollowingPage() throws Exception {
		openHome();
		assertEquals("要闻", tab(R.id.btnColumn1_homepage).getText().toString());
		assertEquals("财经", tab(R.id.btnColumn4_homepage).getText().toString());
		// Only four columns exist, so the fifth tab stays blank.
		assertEquals("", tab(R.id.btnColumn5_homepage).getText().toString());
		// Carousel, a first page of 20 news, and the footer.
		assertEquals(1 + 20 + 1, mList.getAdapter().getCount());
		assertEquals("要闻1：交通新动态", title(1));

		ViewPager pager = (ViewPager) mHome.findViewById(R.id.vpAdv_homepage);
		LinearLayout dots = (LinearLayout) mHome.findViewById(R.id.llGroup_homepage);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// The dot for the current pager page uses the focused drawable, and it moves when the page
		// changes.
		assertEquals(R.drawable.page_indicator_focused, resId((ImageView) dots.getChildAt(0)));
		pager.setCurrentItem(1);
		assertEquals(R.drawable.page_indicator, resId((ImageView) dots.getChildAt(0)));
		assertEquals(R.drawable.page_indicator_focused, resId((ImageView) dots.getChildAt(1)));
	}

	@Test
	public void tabLoadsItsColumn() throws Exception {
		openHome();
		TextView sports = tab(R.id.btnColumn2_homepage);
		sports.performClick();
		// The click empties the list to carousel plus footer at once and highlights the tab before
		// its data arrives.
		assertEquals(2, mList.getAdapter().getCount());
		assertEquals(R.drawable.navhover, shadowOf(sports.getBackground()).getCreatedFromResId());
		assertEquals(0xFFFFFFFF, sports.getCurrentTextColor());
		waitFor(() -> mList.getAdapter().getCount() > 2);
		// That column holds 3 news, fewer than a page.
		assertEquals(1 + 3 + 1, mList.getAdapter().getCount());
		assertEquals("足球联赛周末开赛", title(1));
	}

	@Test
	public void tabIgnoredWhileLoadingOrWithoutColumn() throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		// Queued AsyncTask work is held in the list instead of running, so the first load stays in
		// progress.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		mHome = Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup().get();
		mList = (ListView) mHome.findViewById(R.id.listview_homepage);
		tab(R.id.btnColumn2_homepage).performClick();
		// The tab click while loading queued nothing, so only the first load is held.
		assertEquals(1, held.size());
		// Runs the held task on the test thread; its result reaches the UI through the main looper
		// that waitFor idles.
		held.remove(0).run();
		waitFor(() -> mList.getAdapter().getCount() > 2);
		assertEquals("要闻1：交通新动态", title(1));
		// The ignored tab was never selected, so it has no highlight background.
		assertNull(tab(R.id.btnColumn2_homepage).getBackground());

		tab(R.id.btnColumn5_homepage).performClick();
		// A tab with no column behind it queues no load and leaves the current list alone.
		assertTrue(held.isEmpty());
		assertEquals(1 + 20 + 1, mList.getAdapter().getCount());
	}

	@Test
	public void scrollingLoadsNextPagesUntilFiftyThenDropsFooter() throws Exception {
		openHome();
		scrollToEnd();
		waitFor(() -> mList.getAdapter().getCount() > 22);
		// The second page adds 20 more, for 1 + 40 + 1; position 21 is the 21st news row.
		assertEquals(1 + 40 + 1, mList.getAdapter().getCount());
		assertEquals("要闻21：交通新动态", title(21));
		assertEquals(1, mList.getFooterViewsCount());
		scrollToEnd();
		waitFor(() -> mList.getAdapter().getCount() > 42);
		// The third page brings only the remaining 12. With all 52 loaded the footer is removed,
		// leaving 1 + 52 rows.
		assertEquals(1 + 52, mList.getAdapter().getCount());
		assertEquals("要闻52：教育新动态", title(52));
		assertEquals(0, mList.getFooterViewsCount());
	}

	@Test
	public void rowOpensNewsPage() throws Exception {
		openHome();
		// Position 2 is the second news row, since position 0 is the carousel. Its id "102" is
		// passed on as the news_id extra.
		mList.performItemClick(null, 2, 2);
		Intent intent = shadowOf(mHome).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("102", intent.getStringExtra("news_id"));
	}

	@Test
	public void searchButtonOpensSearch() throws Exception {
		openHome();
		mHome.findViewById(R.id.btnRightRight_common_top).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinASecondClosesEveryActivity() throws Exception {
		// Created first so the final exit can be seen to finish an activity other than home.
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		openHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		mHome.dispatchKeyEvent(back);
		// The first back press only shows the prompt and opens the one-second window.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Advancing 1100 ms, past Exit's 1000 ms reset, closes the window. The next press
		// therefore counts as a first press again and shows a second toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		mHome.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(mHome.isFinishing());
		mHome.dispatchKeyEvent(back);
		// The third press falls inside the new window, so every recorded activity finishes.
		assertTrue(mHome.isFinishing());
		assertTrue(search.isFinishing());
	}

	@Test
	public void imagesAreFetchedShownAndCached() throws Exception {
		// Caching to the external folder only happens while storage reports mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openHome();
		ViewPager pager = (ViewPager) mHome.findViewById(R.id.vpAdv_homepage);
		// Waits for both the first carousel image and the image in the first news row.
		waitFor(() -> mList.getChildCount() > 1 && hasBitmap((ImageView) pager.getChildAt(0))
				&& hasBitmap((ImageView) mList.getChildAt(1).findViewById(R.id.ivNewsPic_notpayitem)));
		File caches = new File(Environment.getExternalStorageDirectory(), "ipintu/caches");
		// Cache files are named after the image plus "cache".
		assertTrue(new File(caches, "a1.pngcache").isFile());
		assertTrue(new File(caches, "n2.pngcache").isFile());

		// 最后 12 字节到达前连接断开: 不留残缺的缓存
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(10, 100, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		// The chunk header declares, and the body delivers, all but the last 12 bytes of a valid
		// JPEG. The connection then closes without the terminating chunk.
		int got = jpg.size() - 12;
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread server = new Thread(() -> {
			// try-with-resources closes the socket right after the partial body, which is what
			// cuts the transfer off.
			try (ServerSocket s = socket; Socket c = s.accept()) {
				// Reads the request first, so the reply is not written before the client has sent
				// it.
				c.getInputStream().read(new byte[4096]);
				OutputStream out = c.getOutputStream();
				out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
						+ Integer.toHexString(got) + "\r\n").getBytes());
				out.write(jpg.toByteArray(), 0, got);
				out.write("\r\n".getBytes());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		server.start();
		PicLoad.getImage(new ImageView(mHome), "test",
				"http://127.0.0.1:" + socket.getLocalPort() + "/dropped.jpg");
		server.join();
		// Gives any background download and cache write a second to finish before checking that no
		// file was left.
		Thread.sleep(1000);
		assertFalse(new File(caches, "dropped.jpgcache").exists());
	}

	@Test
	public void imageIsReadBackFromFileCache() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File caches = new File(Environment.getExternalStorageDirectory(), "ipintu/caches");
		caches.mkdirs();
		// 400 像素高的图按 200 像素缩小读出
		ImageIO.write(new BufferedImage(10, 400, BufferedImage.TYPE_INT_RGB), "png",
				new File(caches, "kept.pngcache"));
		// The image file's name is the last segment of the URL plus "cache". The dead address
		// ensures a network fetch would fail, so a bitmap can only come from the file cache.
		ImageView view = new ImageView(Robolectric.setupActivity(Activity.class));
		PicLoad.getImage(view, "test", deadUrl() + "kept.png");
		// Checked right after the call, which shows a cache hit is applied before getImage
		// returns.
		assertTrue(hasBitmap(view));
		// A height of 200 confirms the file was decoded at half size.
		assertEquals(200, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void failedLoadShowsErrorAndKeepsItsPage() throws Exception {
		// Built while the server is still reachable; only the home page's own load then goes to
		// the dead address.
		Intent intent = homeIntent();
		System.setProperty("ipintu.url", deadUrl());
		mHome = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		mList = (ListView) mHome.findViewById(R.id.listview_homepage);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// A failed load shows the network_error string.
		assertEquals(mHome.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

		pointAtServer();
		// Scrolling after restoring the server retries, and the first news row appearing shows the
		// failed first page was fetched again rather than skipped.
		scrollToEnd();
		waitFor(() -> mList.getAdapter().getCount() > 2);
		assertEquals("要闻1：交通新动态", title(1));
	}
}
