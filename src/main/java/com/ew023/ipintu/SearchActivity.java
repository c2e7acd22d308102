/*
 * Searches news by keyword and shows the results in a list that grows page by page. Pressing
 * search clears the list, resets mPageIndex to 1 and starts a SearchTask. The task sends a
 * "search" request with the keyword, page size and page number off the main thread, then appends
 * the results in onPostExecute and advances mPageIndex. Scrolling to the last row shows the footer
 * while fewer than mTotal items are loaded. Tapping a row opens NewsContentActivity with that
 * item's news id. mNewsList is the very list the adapter reads, so it is only changed in place and
 * then followed by notifyDataSetChanged.
 */
package com.ew023.ipintu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ew023.ipintu.adapter.NewsAdapter;
import com.ew023.ipintu.common.CommonData;
import com.ew023.ipintu.common.MyListView;
import com.ew023.ipintu.connection.IpConnect;
import com.ew023.ipintu.model.NewsInfo;
import com.ew023.ipintu.model.RequestObject;
import com.ew023.ipintu.model.ResponseData;
import com.ew023.ipintu.model.ResponseObject;
import com.ew023.ipintu.parser.NewsListParser;
import com.ew023.ipintu.parser.RequestBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索页面
 */
public class SearchActivity extends IpActivity {
	private MyListView mListView;
	private NewsAdapter mNewsAdapter;
	private EditText mEtSearch;
	private Button mBtnSearch;
	/**
	 * Footer row inflated from pb_foot; SearchTask attaches and detaches it as the list footer.
	 */
	private LinearLayout mLlNextPage;

	/**
	 * Shared with mNewsAdapter by reference, so replacing this object would disconnect the
	 * adapter; only clear/addAll are used on it.
	 */
	private ArrayList<NewsInfo> mNewsList;
	/**
	 * Error text from the last failed request, written in doInBackground and read in
	 * onPostExecute; an empty value makes onPostExecute show the network_error string instead.
	 */
	private String mFailStr = "";
	/**
	 * Cap on loaded items: with pages of 20, after two pages 40 < 50 keeps paging, while a third
	 * page gives 60 ≥ 50 and detaches the footer.
	 */
	private int mTotal = 50;
	/**
	 * One-based page number sent as pagecurrent; reset to 1 on each new search and incremented
	 * after each successful page while under mTotal.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);
		// initView must run first because initData sets the adapter on the mListView found there.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		mListView = (MyListView) findViewById(R.id.listview_search);
		mEtSearch = (EditText) findViewById(R.id.etSearch_search);
		mBtnSearch = (Button) findViewById(R.id.btnSearch_search);
		// Inflated with no parent, so it is not in the layout until SearchTask adds it as a
		// footer.
		mLlNextPage = (LinearLayout) View.inflate(this, R.layout.pb_foot,null);

		findViewById(R.id.btnLeft_common_top).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initEvent() {
		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is emptied before the keyword check, so pressing search with an empty
				// box still clears the old results.
				mNewsList.clear();
				mNewsAdapter.notifyDataSetChanged();
				mPageIndex = 1;
				// Only an exactly empty string is rejected; a keyword of spaces is sent to the
				// server.
				if (mEtSearch.getText().toString().equals("")) {
					Toast.makeText(SearchActivity.this,"请输入搜索关键字",
							Toast.LENGTH_LONG).show();
				} else {
					new SearchTask().execute();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer row's position equals mNewsList.size(), so it fails this check: with
				// 20 items the footer is position 20 and taps on it are ignored.
				if (mNewsList != null && mNewsList.size() > position) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString(CommonData.NEWS_ID,
							mNewsList.get(position).newsId);
					intent.putExtras(bundle);
					intent.setClass(getApplicationContext(),
							NewsContentActivity.class);
					startActivity(intent);
				}
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部且还有未加载的数据时显示加载更多
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// Once the footer is attached getCount includes it, so the check passes when
					// the footer row itself comes into view.
					if (mNewsList.size() < mTotal) {
						mLlNextPage.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void initData() {
		mNewsList = new ArrayList<NewsInfo>();
		mNewsAdapter = new NewsAdapter(getApplicationContext(),mNewsList);
		mListView.setAdapter(mNewsAdapter);
	}

	private class SearchTask extends AsyncTask<String, Void, ArrayList<NewsInfo>> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(SearchActivity.this, "","正在搜索，请稍后");
			progressDialog.show();

			// The footer is attached once, hidden, before each request (one left from an earlier
			// search is removed first). onPostExecute either hides it again or removes it once
			// mTotal is reached.
			mLlNextPage.setVisibility(View.GONE);
			mListView.removeFooterView(mLlNextPage);
			mListView.addFooterView(mLlNextPage);
		}

		@Override
		protected ArrayList<NewsInfo> doInBackground(String... params) {
			ArrayList<NewsInfo> list = new ArrayList<NewsInfo>();
			RequestObject requestobj = new RequestObject();
			requestobj.method = "search";
			requestobj.map = new HashMap<String, String>();
			try {
				// The keyword is URL-encoded as UTF-8; if encoding throws, the catch only logs and
				// the map has no keywords entry.
				requestobj.map.put("keywords", URLEncoder.encode(mEtSearch
						.getText().toString(),"utf-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			requestobj.map.put("pagesize", String.valueOf(mPageSize));
			requestobj.map.put("pagecurrent", String.valueOf(mPageIndex));
			// The built URL is passed to IpConnect.doRequest together with the parser that turns
			// the response into NewsInfo items.
			String requestUrl = RequestBuilder.build(requestobj);
			NewsListParser parser = new NewsListParser();
			try {
				// No results give an empty list. Any failure returns null. mFailStr is set for a
				// non-200 result code or a null one, but not when an exception is thrown.
				ResponseObject robj = IpConnect.doRequest(requestUrl, parser);
				if (robj.reslutcode != null) {
					if (robj.reslutcode.equals(CommonData.RESULT_SUCCESS)) {
						if (robj.dataList != null && robj.dataList.size() > 0) {
							for (ResponseData data : robj.dataList) {
								// Each entry is cast to NewsInfo, relying on NewsListParser to
								// produce them; any other type throws ClassCastException, which
								// the catch below turns into a null result.
								list.add((NewsInfo) data);
							}
							return list;
						}
					} else {
						mFailStr = robj.message;
						return null;
					}
				} else {
					mFailStr = getResources().getString(R.string.network_error);
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return list;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ArrayList<NewsInfo> result) {
			// null means failure, while an empty list still counts as success: with 0 items
			// loaded, 0 < 50 hides the footer and moves mPageIndex to 2.
			if (result != null) {
				mNewsList.addAll(result);
				mNewsAdapter.notifyDataSetChanged();

				if (mNewsList.size() < mTotal) {
					mLlNextPage.setVisibility(View.GONE);
					mPageIndex++;
				} else {
					// Once detached, the footer comes back only in the next task's onPreExecute.
					mListView.removeFooterView(mLlNextPage);
				}
			} else {
				// An exception leaves mFailStr empty, so this fallback supplies the message.
				if (TextUtils.isEmpty(mFailStr)) {
					mFailStr = getResources().getString(R.string.network_error);
				}
				Toast.makeText(SearchActivity.this,mFailStr, Toast.LENGTH_LONG).show();
			}
			// The dialog is closed on both outcomes; exceptions from dismiss are only logged, and
			// the field is cleared only after a dismiss that succeeds.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();
						progressDialog = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
