/*
 * Adds nothing to ListView; the two-argument constructor is the one layout inflation calls, so XML
 * layouts can declare this view.
 */
package com.ew023.ipintu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 首页及搜索页的新闻列表.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
