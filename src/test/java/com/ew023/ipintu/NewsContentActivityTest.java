/*
 * Tests NewsContentActivity, which takes a news_id extra and shows the title, the text and one
 * pager page per image. The tests cover rebuilding the activity, server and network failures,
 * saving and sharing the current image, and releasing bitmaps and the exit registration on
 * destroy. openWithCachedImage waits until a page's image is fully cached, because download and
 * share work from that cache file.
 */
package com.ew023.ipintu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ew023.ipintu.util.ExitApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsContentActivityTest extends AppTest {
	private NewsContentActivity mNews;
	private ViewPager mPager;

	private ActivityController<NewsContentActivity> open(String newsId) {
		ActivityController<NewsContentActivity> controller = Robolectric.buildActivity(
				NewsContentActivity.class, new Intent().putExtra("news_id", newsId)).setup();
		mNews = controller.get();
		mPager = (ViewPager) mNews.findViewById(R.id.pagerContent_stilldetails);
		return controller;
	}

	/** 第一页显示的图片. */
	private Bitmap shown() {
		ImageView image = (ImageView) mNews.findViewById(R.id.ivstill_newsdetailsfragment);
		// Null until the first page's ImageView exists; once it does, its drawable is assumed to
		// be a bitmap.
		return image == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private String text(int id) {
		return ((TextView) mNews.findViewById(id)).getText().toString();
	}

	/** 打开有三张图的新闻, 等第 page 页的图片进了缓存. */
	private File openWithCachedImage(int page, String image) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open("201");
		waitFor(() -> mPager.getAdapter() != null);
		// Selecting the page is what gets its image loaded and cached.
		mPager.setCurrentItem(page);
		File root = new File(Environment.getExternalStorageDirectory(), "ipintu");
		// The path is relative, so these tests must run from the project root, where stubs/img
		// holds the served images.
		long size = new File("stubs/img/" + image).length();
		// Matching length means the cache file is fully written, not just created.
		waitFor(() -> new File(root, "caches/" + image + "cache").length() == size);
		return new File(root, "images/" + image);
	}

	@Test
	public void showsTitleTextAndOnePagePerImageAndBackCloses() throws Exception {
		ActivityController<NewsContentActivity> controller = open("201");
		waitFor(() -> mPager.getAdapter() != null);
		assertEquals("足球联赛周末开赛", text(R.id.tvTitle_newsdetails));
		assertEquals("新赛季足球联赛本周末开赛，十六支球队将展开角逐。", text(R.id.tvContent_newsdetails));
		// News 201 has three images, so three pages.
		assertEquals(3, mPager.getAdapter().getCount());

		// 系统重建页面时恢复图片页
		mNews = controller.recreate().get();
		// The image showing again after recreate means the pager page was restored.
		waitFor(() -> shown() != null);
		mNews.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(mNews.isFinishing());
	}

	@Test
	public void failuresShowServerMessageOrNetworkError() throws Exception {
		open("999");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// The server's message is shown verbatim.
		assertEquals("新闻不存在", ShadowToast.getTextOfLatestToast());

		System.setProperty("ipintu.url", deadUrl());
		open("201");
		// Toast counts add up across opens in one test, so each wait counts to the next total.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(mNews.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

		System.setProperty("ipintu.url", answering(NO_MESSAGE));
		open("201");
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		// A failure reply without a message falls back to network_error rather than an empty
		// toast.
		assertEquals(mNews.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadSavesTheSelectedImage() throws Exception {
		File saved = openWithCachedImage(1, "n3.png");
		mNews.findViewById(R.id.btnRight_common_top).performClick();
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/img/n3.png")),
				Files.readAllBytes(saved.toPath()));
		assertEquals("图片已保存到" + saved.getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsImageTitleAndText() throws Exception {
		File saved = openWithCachedImage(0, "n2.png");
		// Sharing first saves the current image into images/ and then offers a chooser around an
		// ACTION_SEND carrying that file, the title and the text.
		mNews.findViewById(R.id.btnRightRight_common_top).performClick();
		assertTrue(saved.isFile());
		Intent chooser = shadowOf(mNews).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("足球联赛周末开赛", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text(R.id.tvContent_newsdetails), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareWithoutImageSendsTextAndWithoutContentNothing() throws Exception {
		open("999");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		mNews.findViewById(R.id.btnRightRight_common_top).performClick();
		// After a failed load there is nothing to share, and no activity is started.
		assertNull(shadowOf(mNews).getNextStartedActivity());

		open("303");
		waitFor(() -> mPager.getAdapter() != null);
		mNews.findViewById(R.id.btnRightRight_common_top).performClick();
		// News 303 has no image, so the send is plain text with the title as subject.
		Intent send = shadowOf(mNews).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("手机新品发布", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void closingReleasesItsImages() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<NewsContentActivity> controller = open("202");
		waitFor(() -> shown() != null);
		Bitmap shown = shown();
		// Destroying must recycle the displayed bitmap and remove the activity from
		// ExitApplication's list.
		controller.pause().stop().destroy();
		assertTrue(shown.isRecycled());
		assertFalse(ExitApplication.getInstance().getActivityList().contains(mNews));
	}
}
