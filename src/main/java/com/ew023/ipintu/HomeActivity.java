/*
 * Shows the home screen: a swipeable ad banner as the list header, up to six column tabs, and a
 * paged news list for the selected column. onCreate reads the column list from the "list" intent
 * extra, builds the views, labels the tabs and starts a NewsTask for the first column. Each
 * NewsTask fetches the ad list once, while mIsFirst is true, and then one news page for the given
 * column at mPageIndex. Its onPostExecute builds the banner on the first run, appends the page,
 * and then either advances the page or drops the footer. Tab taps reset the list and page,
 * scrolling to the end loads the next page, and mIsThreadFinish keeps these loads from
 * overlapping.
 */
package com.ew023.ipintu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ew023.ipintu.adapter.NewsAdapter;
import com.ew023.ipintu.common.CommonData;
import com.ew023.ipintu.common.MyListView;
import com.ew023.ipintu.connection.IpConnect;
import com.ew023.ipintu.model.AdvInfo;
import com.ew023.ipintu.model.ColumnInfo;
import com.ew023.ipintu.model.NewsInfo;
import com.ew023.ipintu.model.RequestObject;
import com.ew023.ipintu.model.ResponseData;
import com.ew023.ipintu.model.ResponseObject;
import com.ew023.ipintu.parser.NewsAdvParser;
import com.ew023.ipintu.parser.NewsListParser;
import com.ew023.ipintu.parser.RequestBuilder;
import com.ew023.ipintu.util.Exit;
import com.ew023.ipintu.util.ExitApplication;
import com.ew023.ipintu.util.PicLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 前滑帧，(菜单)栏目导航，栏目新闻列表，新闻详情
 */
public class HomeActivity extends IpActivity {
	/**
	 * Filled in the first onPostExecute with one view per ad, in the same order as mAdvList; the
	 * pager adapter hands these out by position.
	 */
	private List<ImageView> mImageViews; // 滑动的图片集合

	private Button mBtnSearch;
	/**
	 * Six fixed tab views; the column at index i of mColumnList is shown on the i-th of these
	 * through mColumnTextViewList.
	 */
	private TextView mTvColumn1, mTvColumn2, mTvColumn3, mTvColumn4,
			mTvColumn5, mTvColumn6;
	/**
	 * Row inside the banner header that holds the page dots.
	 */
	private LinearLayout mLlGroup;
	private MyListView mListView;
	/**
	 * Footer row under the list; it is shown while a page loads, hidden after a load, and removed
	 * from the list once mNewsList reaches mTotal.
	 */
	private LinearLayout mLlNextPage;

	private NewsAdapter mNewsAdapter;
	/**
	 * Set from the server message or the network_error string when a request fails, and shown in a
	 * toast when a news load returns null.
	 */
	private String mFailStr = "";// 网络请求失败返回的字符串
	/**
	 * Limit on items for one column: no further page is requested once mNewsList holds this many.
	 * With mPageSize 20, pages 1 and 2 give 40, page 3 gives 60, and then the footer is removed.
	 */
	private int mTotal = 50;
	/**
	 * Starts at 1, is reset to 1 on every column switch, and goes up by one after each successful
	 * load that stays below mTotal.
	 */
	private int mPageIndex = 1;// 新闻页码index
	private int mPageSize = 20;// 新闻一页的个数
	/**
	 * Set false in onPreExecute and true in onPostExecute. Column taps and scrolling to the end
	 * are ignored while it is false.
	 */
	private boolean mIsThreadFinish = true;// 线程是否执行完
	/**
	 * True while the footer is detached, so a tab tap knows to add it back before reloading.
	 */
	private boolean mIsListRemove = false;// listview是否移除了footerview
	/**
	 * True until the first onPostExecute; it gates both the one-time ad fetch and the banner
	 * build.
	 */
	private boolean mIsFirst = true;// 是否第一次
	/**
	 * Column id of the selected tab, reused by scroll-triggered loads to fetch further pages of
	 * the same column.
	 */
	private String mColumnId = "";// 当前栏目的columnid
	private ViewPager mViewPager;
	/**
	 * Page dots, with the same length and order as mImageViews.
	 */
	private ImageView[] mIvPagers; // 滑动的图片数组,设置小点

	private ArrayList<AdvInfo> mAdvList;// 广告列表
	private ArrayList<NewsInfo> mNewsList;// 新闻列表
	private ArrayList<ColumnInfo> mColumnList;// 栏目列表
	/**
	 * Tab views in order, so column index i labels and highlights the i-th tab.
	 */
	private ArrayList<TextView> mColumnTextViewList;
	private Exit mExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must put a serializable ArrayList of ColumnInfo under "list"; initData reads
		// its first entry unconditionally.
		mColumnList = (ArrayList<ColumnInfo>) bundle.getSerializable("list");

		// initView runs first because initData writes tab titles into the views it finds and
		// initEvent attaches listeners to them.
		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mListView = (MyListView) findViewById(R.id.listview_homepage);
		mTvColumn1 = (TextView) findViewById(R.id.btnColumn1_homepage);
		mTvColumn2 = (TextView) findViewById(R.id.btnColumn2_homepage);
		mTvColumn3 = (TextView) findViewById(R.id.btnColumn3_homepage);
		mTvColumn4 = (TextView) findViewById(R.id.btnColumn4_homepage);
		mTvColumn5 = (TextView) findViewById(R.id.btnColumn5_homepage);
		mTvColumn6 = (TextView) findViewById(R.id.btnColumn6_homepage);

		// Inflated without a parent; the same view is added to and removed from the list as its
		// footer.
		mLlNextPage = (LinearLayout) View.inflate(this, R.layout.pb_foot, null);

		findViewById(R.id.btnLeft_common_top).setVisibility(View.INVISIBLE);
		mBtnSearch = (Button) findViewById(R.id.btnRightRight_common_top);
		mBtnSearch.setVisibility(View.VISIBLE);
		mBtnSearch.setBackgroundResource(R.drawable.menu_search_selector);
		// 轮播图
		View advview = View.inflate(this, R.layout.list_adv, null);
		mViewPager = (ViewPager) advview.findViewById(R.id.vpAdv_homepage);
		mLlGroup = (LinearLayout) advview.findViewById(R.id.llGroup_homepage);

		// Header and footer are added before initData sets the adapter. The header takes list
		// position 0, which is why item clicks subtract one.
		mListView.addHeaderView(advview);

		mLlNextPage.setVisibility(View.VISIBLE);
		mListView.addFooterView(mLlNextPage);

		mColumnTextViewList = new ArrayList<TextView>();
		mColumnTextViewList.add(mTvColumn1);
		mColumnTextViewList.add(mTvColumn2);
		mColumnTextViewList.add(mTvColumn3);
		mColumnTextViewList.add(mTvColumn4);
		mColumnTextViewList.add(mTvColumn5);
		mColumnTextViewList.add(mTvColumn6);
	}

	/**
	 * Clears the highlight from all six tabs (black text, transparent background), then marks the
	 * given tab with white text on the navhover background.
	 */
	private void setTextView(TextView textview) {
		mTvColumn1.setTextColor(getResources().getColor(R.color.black));
		mTvColumn2.setTextColor(getResources().getColor(R.color.black));
		mTvColumn3.setTextColor(getResources().getColor(R.color.black));
		mTvColumn4.setTextColor(getResources().getColor(R.color.black));
		mTvColumn5.setTextColor(getResources().getColor(R.color.black));
		mTvColumn6.setTextColor(getResources().getColor(R.color.black));
		mTvColumn1.setBackgroundResource(R.color.transparent);
		mTvColumn2.setBackgroundResource(R.color.transparent);
		mTvColumn3.setBackgroundResource(R.color.transparent);
		mTvColumn4.setBackgroundResource(R.color.transparent);
		mTvColumn5.setBackgroundResource(R.color.transparent);
		mTvColumn6.setBackgroundResource(R.color.transparent);
		textview.setTextColor(getResources().getColor(R.color.white));
		textview.setBackgroundResource(R.drawable.navhover);
	}

	/**
	 * 设置监听事件
	 */
	private void initEvent() {
		mBtnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						SearchActivity.class));
			}
		});

		// Each tab does the same reset for its own index. The size check skips a tab that has no
		// matching column, and the mIsThreadFinish check skips taps while a load runs. The reset
		// clears the list, reattaches the footer if it was removed, resets the page to 1,
		// highlights the tab and loads page 1 of that column.
		mTvColumn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mColumnList != null && mColumnList.size() > 0
						&& mIsThreadFinish) {
					mNewsList.clear();
					mNewsAdapter.notifyDataSetChanged();
					if (mIsListRemove) {
						mListView.addFooterView(mLlNextPage);
						mIsListRemove = false;
					}
					mLlNextPage.setVisibility(View.VISIBLE);
					mPageIndex = 1;

					setTextView(mTvColumn1);

					// Stored so that later scroll loads fetch further pages of this column.
					mColumnId = mColumnList.get(0).columnId;
					new NewsTask().execute(mColumnList.get(0).columnId);
				}
			}
		});
		// Same reset as the first tab, for column index 1; needs at least two columns.
		mTvColumn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mColumnList != null && mColumnList.size() > 1
						&& mIsThreadFinish) {
					mNewsList.clear();
					mNewsAdapter.notifyDataSetChanged();
					if (mIsListRemove) {
						mListView.addFooterView(mLlNextPage);
						mIsListRemove = false;
					}
					mLlNextPage.setVisibility(View.VISIBLE);
					mPageIndex = 1;
					setTextView(mTvColumn2);

					mColumnId = mColumnList.get(1).columnId;
					new NewsTask().execute(mColumnList.get(1).columnId);
				}
			}
		});
		// Same reset for column index 2; needs at least three columns.
		mTvColumn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mColumnList != null && mColumnList.size() > 2
						&& mIsThreadFinish) {
					mNewsList.clear();
					mNewsAdapter.notifyDataSetChanged();
					if (mIsListRemove) {
						mListView.addFooterView(mLlNextPage);
						mIsListRemove = false;
					}
					mLlNextPage.setVisibility(View.VISIBLE);
					mPageIndex = 1;

					setTextView(mTvColumn3);

					mColumnId = mColumnList.get(2).columnId;
					new NewsTask().execute(mColumnList.get(2).columnId);
				}
			}
		});
		// Same reset for column index 3; needs at least four columns.
		mTvColumn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mColumnList != null && mColumnList.size() > 3
						&& mIsThreadFinish) {
					mNewsList.clear();
					mNewsAdapter.notifyDataSetChanged();
					if (mIsListRemove) {
						mListView.addFooterView(mLlNextPage);
						mIsListRemove = false;
					}
					mLlNextPage.setVisibility(View.VISIBLE);
					mPageIndex = 1;
					setTextView(mTvColumn4);
					mColumnId = mColumnList.get(3).columnId;
					new NewsTask().execute(mColumnList.get(3).columnId);
				}
			}
		});
		// Same reset for column index 4; needs at least five columns.
		mTvColumn5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mColumnList != null && mColumnList.size() > 4
						&& mIsThreadFinish) {
					mNewsList.clear();
					mNewsAdapter.notifyDataSetChanged();
					if (mIsListRemove) {
						mListView.addFooterView(mLlNextPage);
						mIsListRemove = false;
					}
					mLlNextPage.setVisibility(View.VISIBLE);
					mPageIndex = 1;

					setTextView(mTvColumn5);

					mColumnId = mColumnList.get(4).columnId;
					new NewsTask().execute(mColumnList.get(4).columnId);
				}
			}
		});
		// Same reset for column index 5; needs all six columns.
		mTvColumn6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mColumnList != null && mColumnList.size() > 5
						&& mIsThreadFinish) {
					mNewsList.clear();
					mNewsAdapter.notifyDataSetChanged();
					if (mIsListRemove) {
						mListView.addFooterView(mLlNextPage);
						mIsListRemove = false;
					}
					mLlNextPage.setVisibility(View.VISIBLE);
					mPageIndex = 1;
					setTextView(mTvColumn6);
					mColumnId = mColumnList.get(5).columnId;
					new NewsTask().execute(mColumnList.get(5).columnId);
				}
			}
		});

		// Position counts the banner header as 0, so the news index is position - 1: position 3
		// opens mNewsList.get(2). The size check also drops taps on the footer, whose position is
		// one past the last news item.
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 是轮播图头部
				if (mNewsList != null && position >= 1
						&& mNewsList.size() > position - 1) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString(CommonData.NEWS_ID, mNewsList.get(position - 1).newsId);
					intent.putExtras(bundle);
					intent.setClass(getApplicationContext(),
							NewsContentActivity.class);
					startActivity(intent);
				}
			}
		});

		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Runs whenever the scroll state changes with the last row visible and no load
				// running. getCount includes the header and the footer.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& mNewsList.size() < mTotal && mIsThreadFinish) {
					// Shows the footer as a loading row; the task sends the current mPageIndex,
					// which the previous successful load already advanced.
					mLlNextPage.setVisibility(View.VISIBLE);
					new NewsTask().execute(mColumnId);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mExit = new Exit();

		// Labels at most six tabs. Columns beyond six get no tab, and tabs beyond the column count
		// keep their layout text.
		for (int i = 0; i < mColumnList.size(); i++) {
			if (i >= 6) {// 多余6个导航栏目废弃
				break;
			}
			mColumnTextViewList.get(i).setText(mColumnList.get(i).columnTitle);
		}

		mNewsList = new ArrayList<NewsInfo>();
		mNewsAdapter = new NewsAdapter(getApplicationContext(), mNewsList);
		mListView.setAdapter(mNewsAdapter);

		// 默认第一个栏目的新闻列表
		mColumnId = mColumnList.get(0).columnId;
		new NewsTask().execute(mColumnList.get(0).columnId);
	}

	/**
	 * When mExit.isExit() is false, shows a toast and calls doExitInOneSecond. When it is true,
	 * calls ExitApplication's exit() if its activity list is non-empty, and otherwise kills this
	 * process.
	 */
	private void pressAgainExit() {
		if (mExit.isExit()) {
			if (ExitApplication.getInstance().getActivityList() != null) {
				if (ExitApplication.getInstance().getActivityList().size() != 0) {
					ExitApplication.getInstance().exit();
				} else {
					Process.killProcess(Process.myPid());
				}
			} else {
				Process.killProcess(Process.myPid());
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			mExit.doExitInOneSecond();
		}
	}

	/**
	 * Consumes the back key so the press never finishes the activity directly; all other keys get
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressAgainExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps the dots in step with the banner: the selected page's dot is set to focused and every
	 * other dot to the plain indicator. mIvPagers and mImageViews both hold one entry per ad, so
	 * the indexes line up.
	 */
	class GuidePageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mImageViews.size(); i++) {
				mIvPagers[position].setImageResource(R.drawable.page_indicator_focused);
				// 不是当前选中的page，其小圆点设置为暗色
				if (position != i) {
					mIvPagers[i].setImageResource(R.drawable.page_indicator);
				}
			}
		}
	}

	/**
	 * Serves the prebuilt mImageViews by position. Each page's key object is its own ImageView, so
	 * isViewFromObject is an identity check and destroyItem removes that same view. There is no
	 * state to save, so saveState returns null.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mAdvList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews.get(position));
			return mImageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 查询某个栏目下的新闻，在栏目被点击时请求并显示
	 */
	private class NewsTask extends
			AsyncTask<String, Void, ArrayList<NewsInfo>> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread inside execute() before the background work
			// starts, so a tap right after execute() already sees the load as running.
			mIsThreadFinish = false;
		}

		@Override
		protected ArrayList<NewsInfo> doInBackground(String... params) {
			// 图片轮播,只初始化一次
			if (mIsFirst) {
				// Runs only until the first onPostExecute clears mIsFirst. A failure here sets
				// mFailStr but does not stop the news request below. mAdvList is assigned before
				// the result is checked, so it stays an empty list when the server reports an
				// error.
				RequestObject advRequestObj = new RequestObject();
				advRequestObj.method = "adlist";
				String requestUrl = RequestBuilder.build(advRequestObj);

				NewsAdvParser advParser = new NewsAdvParser();
				try {
					ResponseObject responseObj = IpConnect.doRequest(
							requestUrl, advParser);
					mAdvList = new ArrayList<AdvInfo>();

					if (null != responseObj.reslutcode) {
						if (responseObj.reslutcode
								.equals(CommonData.RESULT_SUCCESS)) {
							if (responseObj.dataList != null
									&& responseObj.dataList.size() > 0) {
								for (ResponseData responseData : responseObj.dataList) {
									// The cast relies on NewsAdvParser filling dataList with
									// AdvInfo entries.
									mAdvList.add((AdvInfo) responseData);
								}
							}
						} else {
							mFailStr = responseObj.message;
						}
					} else {
						mFailStr = getResources().getString(R.string.network_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ArrayList<NewsInfo> iplist = new ArrayList<NewsInfo>();

			RequestObject requestObj = new RequestObject();
			requestObj.method = "newslist";

			requestObj.map = new HashMap<String, String>();
			// Sends the column, the page size and the page number held when the task runs; for
			// example, the third load of a column sends pagecurrent 3 with pagesize 20.
			requestObj.map.put("columnid", params[0]);
			requestObj.map.put("pagesize", String.valueOf(mPageSize));
			requestObj.map.put("pagecurrent", String.valueOf(mPageIndex));
			String requestUrl = RequestBuilder.build(requestObj);

			NewsListParser parser = new NewsListParser();
			try {
				ResponseObject responseObj = IpConnect.doRequest(requestUrl,
						parser);
				// A null result code maps to network_error and a non-success code to the server's
				// message; both return null, as does any exception.
				if (null != responseObj.reslutcode) {
					if (responseObj.reslutcode
							.equals(CommonData.RESULT_SUCCESS)) {
						if (responseObj.dataList != null
								&& responseObj.dataList.size() > 0) {
							for (ResponseData responseData : responseObj.dataList) {
								iplist.add((NewsInfo) responseData);
							}
						} else {
							// An empty page returns an empty list. Every failure path returns null,
							// so onPostExecute shows the error and keeps the page index.
							return iplist;
						}
					} else {
						mFailStr = responseObj.message;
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

			return iplist;
		}

		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ArrayList<NewsInfo> result) {
			// 轮播图页面
			if (mIsFirst) {
				// First run only: builds one ImageView per ad and loads its picture through
				// PicLoad under this class's canonical name, with the adloading drawable as its
				// background.
				mImageViews = new ArrayList<ImageView>();
				for (int i = 0; i < mAdvList.size(); i++) {
					ImageView image = new ImageView(HomeActivity.this);
					PicLoad.getImage(image,
							HomeActivity.class.getCanonicalName(),
							mAdvList.get(i).adimg);
					image.setScaleType(ScaleType.CENTER_CROP);
					image.setBackgroundResource(R.drawable.adloading);
					mImageViews.add(image);
				}

				// 设置小滑块图片
				mIvPagers = new ImageView[mAdvList.size()];
				// One dot per ad with 10px side padding; dot 0 starts focused to match the pager's
				// first page.
				for (int i = 0; i < mImageViews.size(); i++) {
					ImageView dot = new ImageView(HomeActivity.this);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					dot.setLayoutParams(params);
					dot.setPadding(10, 0, 10, 0);
					mIvPagers[i] = dot;
					if (i == 0) {
						mIvPagers[i].setImageResource(R.drawable.page_indicator_focused);
					} else {
						mIvPagers[i].setImageResource(R.drawable.page_indicator);
					}
					mLlGroup.addView(mIvPagers[i]);
				}
				// The adapter is set only after mImageViews exists, since instantiateItem reads
				// from it.
				mViewPager.setAdapter(new MyPagerAdapter());
				mViewPager.setOnPageChangeListener(new GuidePageChangeListener());

				// Later tasks skip both the ad fetch and this banner build.
				mIsFirst = false;
			}

			// 列表刷新页面
			if (null != result) {
				// Appends the page. Below mTotal the footer is hidden and the page advances; at or
				// above it the footer is removed and mIsListRemove lets a tab tap add it back.
				// Example: after page 2 the list holds 40 and the index becomes 3; after page 3 it
				// holds 60 and the footer goes. An empty page still advances mPageIndex.
				mNewsList.addAll(result);
				mNewsAdapter.notifyDataSetChanged();

				if (mNewsList.size() < mTotal) {
					mLlNextPage.setVisibility(View.GONE);
					mPageIndex++;
				} else {
					mListView.removeFooterView(mLlNextPage);
					mIsListRemove = true;
				}
			} else {
				// A null result shows mFailStr, falling back to network_error when nothing has set
				// it.
				if (TextUtils.isEmpty(mFailStr)) {
					mFailStr = getResources().getString(R.string.network_error);
				}
				Toast.makeText(HomeActivity.this, mFailStr, Toast.LENGTH_LONG)
						.show();
			}

			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Cleared last, so tab taps and scroll loads are accepted again only after the list
			// has been updated.
			mIsThreadFinish = true;
		}
	}
}
