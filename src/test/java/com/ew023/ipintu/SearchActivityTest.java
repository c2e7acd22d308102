/*
 * Tests SearchActivity, where results fill a list that ends in one footer and no carousel row. The
 * tests cover a keyword search, a repeated search that must replace rather than append, opening a
 * result, the back button, and the empty-keyword prompt that also clears earlier results.
 */
package com.ew023.ipintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTest {

	@Test
	public void keywordFindsNewsThatOpenAndBackButtonCloses() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.listview_search);
		((EditText) search.findViewById(R.id.etSearch_search)).setText("足球");
		search.findViewById(R.id.btnSearch_search).performClick();
		waitFor(() -> list.getAdapter().getCount() > 1);
		// Two matches plus the footer.
		assertEquals(2 + 1, list.getAdapter().getCount());
		// Position 1 is the second match, since search rows start at 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("青少年足球训练营招生",
				((TextView) row.findViewById(R.id.tvNewsTitle_news_item)).getText().toString());

		// 再搜一次: 结果与页脚都不重复
		search.findViewById(R.id.btnSearch_search).performClick();
		waitFor(() -> list.getAdapter().getCount() > 1);
		// Still two matches and one footer, so a repeated search replaces the results rather than
		// adding to them.
		assertEquals(2 + 1, list.getAdapter().getCount());
		assertEquals(1, list.getFooterViewsCount());

		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
		// The second match is news 203.
		assertEquals("203", intent.getStringExtra("news_id"));

		search.findViewById(R.id.btnLeft_common_top).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void emptyKeywordAsksForOneAndClearsResults() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.listview_search);
		search.findViewById(R.id.btnSearch_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		// Before any search the adapter is empty, with not even the footer.
		assertEquals(0, list.getAdapter().getCount());

		EditText keyword = (EditText) search.findViewById(R.id.etSearch_search);
		keyword.setText("足球");
		search.findViewById(R.id.btnSearch_search).performClick();
		waitFor(() -> list.getAdapter().getCount() > 1);
		keyword.setText("");
		search.findViewById(R.id.btnSearch_search).performClick();
		// ListView updates getCount only during layout, so it is laid out before checking that
		// just the footer remains.
		list.layout(0, 0, 480, 800);
		assertEquals(1, list.getCount());
	}
}
