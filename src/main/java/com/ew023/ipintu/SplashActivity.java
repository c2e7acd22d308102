/*
 * Shows a full-screen splash page for at least five seconds while it fetches the column list, then
 * opens HomeActivity with that list. Two threads run in parallel: one sets mIsTimeFinish after
 * 5000 ms, and the other sends a "column" request, fills mColumnList or mFailStr, and posts
 * SUCCESS or TIMEOUT to myMessageHandler. On SUCCESS the handler waits a further 3000 ms, then
 * waits until mIsTimeFinish is true, then starts HomeActivity and finishes.
 */
package com.ew023.ipintu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.ew023.ipintu.common.CommonData;
import com.ew023.ipintu.connection.IpConnect;
import com.ew023.ipintu.model.ColumnInfo;
import com.ew023.ipintu.model.RequestObject;
import com.ew023.ipintu.model.ResponseData;
import com.ew023.ipintu.model.ResponseObject;
import com.ew023.ipintu.parser.ColumnParser;
import com.ew023.ipintu.parser.RequestBuilder;

import java.util.ArrayList;

/**
 * 启动页面
 */
public class SplashActivity extends IpActivity {
	private ArrayList<ColumnInfo> mColumnList;
	private String mFailStr = "";
	/**
	 * volatile so that the wait loop on the main thread sees the write made by the timer thread.
	 */
	private volatile boolean mIsTimeFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashpage);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 5秒的时间限制
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If the sleep is interrupted, the flag is never set.
					Thread.sleep(5000);
					mIsTimeFinish = true;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		// 读取栏目信息,读取完后跳转
		new Thread(new Runnable() {
			public void run() {
				RequestObject requestobj = new RequestObject();
				requestobj.method = "column";
				String requestUrl = RequestBuilder.build(requestobj);
				ColumnParser parser = new ColumnParser();
				try {
					ResponseObject robj = IpConnect.doRequest(requestUrl, parser);

					if (robj.reslutcode != null) {
						if (robj.reslutcode.equals(CommonData.RESULT_SUCCESS)) {
							if (robj.dataList != null && robj.dataList.size() > 0) {
								// The list is created only when at least one item comes back;
								// otherwise it stays null and null goes into the "list" extra.
								mColumnList = new ArrayList<ColumnInfo>();
								for (ResponseData data : robj.dataList) {
									mColumnList.add((ColumnInfo) data);
								}
							}
						} else {
							// Without a message the failure shows the network error text.
							mFailStr = TextUtils.isEmpty(robj.message) ? getResources()
									.getString(R.string.network_error) : robj.message;
						}
					} else {
						mFailStr = getResources().getString(R.string.network_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The outcome depends only on mFailStr, so an exception, which leaves it empty,
				// also sends SUCCESS.
				if (mFailStr.equals("")) {
					// SUCCESS opens the home screen. TIMEOUT, sent for every failure, only shows a
					// toast.
					myMessageHandler.sendEmptyMessage(CommonData.SUCCESS);
				} else {
					myMessageHandler.sendEmptyMessage(CommonData.TIMEOUT);
				}
			}
		}).start();
	}

	/**
	 * Created on the main thread during construction, so the worker thread's sendEmptyMessage
	 * calls are handled on the main thread.
	 */
	Handler myMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommonData.SUCCESS:
				// Example: a request that takes 1 s posts SUCCESS at about 1 s, this runs at about
				// 4 s, and the loop then waits until the 5 s mark.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// 等待5秒的时间限制结束
						while (!mIsTimeFinish) {
						}

						Intent intent = new Intent();
						intent.setClass(SplashActivity.this, HomeActivity.class);
						intent.putExtra("list", mColumnList);
						startActivity(intent);
						SplashActivity.this.finish();
						// Replaces the default transition with a fade for the switch to
						// HomeActivity.
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					}
				}, 3000);
				break;

			case CommonData.TIMEOUT:
				Toast.makeText(getApplicationContext(), mFailStr, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
