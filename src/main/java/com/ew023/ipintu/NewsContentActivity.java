/*
 * Shows one news item. onCreate reads the news id from the launching intent's extras, wires the
 * top-bar buttons and the pager listener, then starts NewsTask. NewsTask fetches the item in the
 * background behind a progress dialog. Back on the UI thread it fills the title, the body and an
 * image pager with one StillFragment per image URL, or shows a toast on failure. mNewContentInfo
 * and mFileName are the shared state: the task sets them, page changes update mFileName, and the
 * download and share buttons read them.
 */
package com.ew023.ipintu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ew023.ipintu.common.CommonData;
import com.ew023.ipintu.connection.IpConnect;
import com.ew023.ipintu.model.NewsContentInfo;
import com.ew023.ipintu.model.RequestObject;
import com.ew023.ipintu.model.ResponseData;
import com.ew023.ipintu.model.ResponseObject;
import com.ew023.ipintu.parser.NewsContentParser;
import com.ew023.ipintu.parser.RequestBuilder;
import com.ew023.ipintu.util.ExitApplication;
import com.ew023.ipintu.util.PicLoad;
import com.ew023.ipintu.util.PintuUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *@功能：新闻内容
 */
public class NewsContentActivity extends FragmentActivity{

	//图片滚动
	private ViewPager mViewPager;
	
	/**
	 * Stays "" when the intent carries no extras; whatever it holds is sent as the newsid request
	 * parameter.
	 */
	private String mNewsId = "";
	/**
	 * Failure text set by NewsTask in doInBackground and shown as a toast in onPostExecute;
	 * cleared before each run.
	 */
	private String mFailStr = "";
	/**
	 * Name of the image on the current pager page with CommonData.CACHE appended; "" until content
	 * with images has loaded.
	 */
	private String mFileName = "";
	
	private TextView mTvNewsTitle;
	private TextView mTvNewsContent;
	
	private ArrayList<Fragment> mFragmentList;
	/**
	 * Set only in onPostExecute, from the first item of a successful response; until then it is
	 * null, which the share button and onPageSelected check for.
	 */
	private NewsContentInfo mNewContentInfo;
	
	private Button mBtnDownLoad;
	private Button mBtnDownShare;
	private RelativeLayout mRlTop;
	
	/**
	 * The window options are requested before setContentView, because requestWindowFeature must
	 * come before content is set. The task is started last, so every view and listener it touches
	 * already exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//初始化
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Registered here and removed again in onDestroy.
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newsdetails);
		
		//得到新闻ID
		Intent intent = getIntent();
		
		Bundle bundle = intent.getExtras();
		if(null != bundle){
			mNewsId = bundle.getString(CommonData.NEWS_ID);
		}
		
		//滚动图片
		mViewPager = (ViewPager)findViewById(R.id.pagerContent_stilldetails);
		
		mTvNewsTitle = (TextView)findViewById(R.id.tvTitle_newsdetails);
		mTvNewsContent = (TextView)findViewById(R.id.tvContent_newsdetails);
		
		mBtnDownLoad = (Button)findViewById(R.id.btnRight_common_top);
		mBtnDownShare = (Button)findViewById(R.id.btnRightRight_common_top);
		mRlTop = (RelativeLayout)findViewById(R.id.rlTop_common_top);
		
		findViewById(R.id.btnLeft_common_top).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		// Download and share are made visible on the shared top bar, and the bar's background is
		// made transparent.
		mBtnDownLoad.setVisibility(View.VISIBLE);
		mBtnDownShare.setVisibility(View.VISIBLE);
		mRlTop.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		mBtnDownLoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before content loads, or for a news item without images, mFileName is "" and
				// that value is what gets passed.
				PintuUtils.downloadPic(getApplicationContext(), mFileName, true);
			}
		});
		
		mBtnDownShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 内容未加载时没有可分享的
				if(mNewContentInfo == null){
					return;
				}
				PintuUtils.downloadPic(getApplicationContext(), mFileName, false);
				
				String newFileName = "";
				// mFileName ends in "cache", as set in onPageSelected or onPostExecute; cutting at
				// the last "cache" turns "p12.jpgcache" back into "p12.jpg". A news without images
				// leaves it empty, and only the text is shared.
				int index = mFileName.lastIndexOf(CommonData.CACHE);
				
				if(index >= 0){
					newFileName = mFileName.substring(0, index);
				}
				
				//分享
				String uriString = "";
				// The storage directory is prefixed only for a non-empty name on mounted storage;
				// with no name, uriString stays "" and the plain-text branch is taken.
				if(!newFileName.equals("") && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
					uriString = Environment.getExternalStorageDirectory().getPath() + "/ipintu/images/";
				}
				uriString += newFileName;
				
				Intent intent = new Intent(Intent.ACTION_SEND);
				
				if(null == uriString || uriString.equals("")){
					intent.setType("text/plain"); // 纯文本
				}else{
					File f = new File(uriString);
					// An image is attached and the type set to image/jpeg only when the file
					// exists; the title and body go in as subject and text in every case.
					if(f != null && f.exists() && f.isFile()){
						Uri u = Uri.fromFile(f);
						intent.putExtra(Intent.EXTRA_STREAM, u);
						intent.setType("image/jpeg");
					}
				}
				
				intent.putExtra(Intent.EXTRA_SUBJECT, mNewContentInfo.newstitle);  
		        intent.putExtra(Intent.EXTRA_TEXT, mNewContentInfo.newscontent);  
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        // The chooser is titled with the activity title.
		        startActivity(Intent.createChooser(intent, getTitle()));
			}
		});
		
		//滚动事件
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Guards against a page change before the task has finished and against a position
				// past the end of the image list.
				if(mNewContentInfo != null && 
						mNewContentInfo.newsimglist != null &&
						mNewContentInfo.newsimglist.size() > position ){
					// Keeps only the part after the last "/". For "a/b/p12.jpg", lastIndexOf gives
					// 3, so substring(4) is "p12.jpg", and CommonData.CACHE is then appended. A
					// URL with no "/" gives -1+1 = 0 and keeps the whole string.
					mFileName = mNewContentInfo.newsimglist.get(position).substring(mNewContentInfo.newsimglist.get(position).lastIndexOf("/")+1)+CommonData.CACHE;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		new NewsTask().execute(mNewsId);
	}
	
	/**
	 * 销毁时释放图片缓存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().getActivityList().remove(this);
		// Each image URL is released under the "newsDetails" tag, the same tag StillFragment loads
		// it with.
		if(mNewContentInfo != null && 
				mNewContentInfo.newsimglist != null &&
				mNewContentInfo.newsimglist.size() > 0 ){
			
			for(String imgUrl : mNewContentInfo.newsimglist){
				PicLoad.imageLoader.releaseImage(imgUrl,"newsDetails");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed here and finishes the activity, as the left top-bar button does; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			result = true;
			finish();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}

	//滚动图片
	private class StillDetailsAdapter extends FragmentPagerAdapter {
		/**
		 * The list built in onPostExecute; page i shows image i of newsimglist.
		 */
		private ArrayList<Fragment> mFragmentList;

		public StillDetailsAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
			super(fm);
			mFragmentList = fragmentList;
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Delegates to FragmentPagerAdapter's default, which reports every item's position as
			// unchanged.
			return super.getItemPosition(object);
		}
	}

	//图片滚动用; 系统恢复页面时用空构造函数重建, 图片地址取自参数
	public static class StillFragment extends Fragment{

		private String imgurl = "";
		public StillFragment(){
		}

		public StillFragment(String url){
			Bundle args = new Bundle();
			args.putString("imgurl", url);
			setArguments(args);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The URL is read from the arguments each time the view is created, so a fragment
			// rebuilt through the empty constructor still finds it.
			imgurl = getArguments().getString("imgurl");
			
			View v = inflater.inflate(R.layout.newsdailsfragment, null);
			
			ImageView img = (ImageView)v.findViewById(R.id.ivstill_newsdetailsfragment);
			
			PicLoad.getImage(img, "newsDetails", imgurl);
			
			return v;
		}
	}
	
	private class NewsTask extends AsyncTask<String, Void, ArrayList<NewsContentInfo>>{
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// ProgressDialog.show already displays the dialog; the reference is kept so
			// onPostExecute can dismiss it. mFailStr is cleared so a message from an earlier run
			// is not shown again.
			progressDialog = ProgressDialog.show(NewsContentActivity.this, "", "加载中...");
			progressDialog.show();
			mFailStr = "";
		}

		@Override
		protected ArrayList<NewsContentInfo> doInBackground(String... params) {
			ArrayList<NewsContentInfo> list = new ArrayList<NewsContentInfo>();
			RequestObject requestobj = new RequestObject();
			// Calls the "newsinfo" method, with the id passed to execute as newsid.
			requestobj.method = "newsinfo";
			requestobj.map = new HashMap<String, String>();
			requestobj.map.put("newsid", params[0]);
			
			String requestUrl = RequestBuilder.build(requestobj);
			NewsContentParser parser = new NewsContentParser();
			
			try{
				ResponseObject robj = IpConnect.doRequest(requestUrl, parser);
				// A null result code is reported as a network error, the success code fills the
				// list, and any other code keeps the server's message. Exceptions are printed and
				// leave the list empty, possibly with mFailStr still "".
				if(robj.reslutcode != null){
					if(robj.reslutcode.equals(CommonData.RESULT_SUCCESS)){
						if(robj.dataList != null &&
								robj.dataList.size() > 0){
							for(ResponseData data : robj.dataList){
								// Each entry is cast to NewsContentInfo, relying on
								// NewsContentParser to produce that type.
								list.add((NewsContentInfo)data);
							}
						}
					}else{
						mFailStr = robj.message;
					}
				}else{
					mFailStr = getResources().getString(R.string.network_error);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return list;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ArrayList<NewsContentInfo> list) {
			// Only the first item is used. An empty list counts as failure and leads to the toast,
			// which falls back to network_error when no message was set.
			if(list != null && list.size() > 0){
				mFragmentList = new ArrayList<Fragment>();
				mNewContentInfo = list.get(0);
				
				if(mNewContentInfo.newsimglist != null && 
						mNewContentInfo.newsimglist.size() > 0 ){
					
					for(String imgUrl : mNewContentInfo.newsimglist){
						mFragmentList.add(new StillFragment(imgUrl));
					}
					
					// Set here because onPageSelected does not fire for the page shown first, page
					// 0.
					mFileName = mNewContentInfo.newsimglist.get(0).substring(mNewContentInfo.newsimglist.get(0).lastIndexOf("/")+1)+CommonData.CACHE;
				}
				
				mTvNewsTitle.setText(mNewContentInfo.newstitle);
				mTvNewsContent.setText(mNewContentInfo.newscontent);
				// With no images the fragment list is empty and the pager has no pages, while the
				// title and body still appear.
				mViewPager.setAdapter(new StillDetailsAdapter(getSupportFragmentManager(), mFragmentList));
				
			}else{
				if(TextUtils.isEmpty(mFailStr)){
					mFailStr = getResources().getString(R.string.network_error);
				}
				Toast.makeText(NewsContentActivity.this, mFailStr,
						Toast.LENGTH_LONG).show();
			}
			
			//停止等待条
			if (progressDialog != null && progressDialog.isShowing()) {
				// The dialog is dismissed on both paths; an exception from dismiss is printed
				// rather than thrown.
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
