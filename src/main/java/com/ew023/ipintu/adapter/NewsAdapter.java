/*
 * Binds a list of NewsInfo to rows of the news_item layout, each showing a picture, a title and a
 * description. The adapter keeps the caller's list rather than a copy, so changes the caller makes
 * appear after notifyDataSetChanged. getView reuses recycled rows through a Holder stored in the
 * view's tag.
 */
package com.ew023.ipintu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ew023.ipintu.R;
import com.ew023.ipintu.model.NewsInfo;
import com.ew023.ipintu.util.PicLoad;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<NewsInfo> mNewsInfoList;

	public NewsAdapter(Context context, ArrayList<NewsInfo> newslist) {
		this.mContext = context;
		this.mNewsInfoList = newslist;
	}

	@Override
	public int getCount() {
		return mNewsInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the NewsInfo, so callers index the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views are looked up once, when a row is first inflated; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.news_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.ivNewsPic_notpayitem);
			holder.title = (TextView) convertView.findViewById(R.id.tvNewsTitle_news_item);
			holder.describe = (TextView) convertView.findViewById(R.id.tvNewsDes_news_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (mNewsInfoList != null && mNewsInfoList.size()>0) {
			// Every bind sets all three fields again, so a recycled row does not keep the previous
			// item's title or description.
			PicLoad.getImage(holder.img,"newsadapter", mNewsInfoList.get(position).newsPic);
			holder.title.setText(mNewsInfoList.get(position).newsTitle);
			holder.describe.setText(mNewsInfoList.get(position).newsDescribe);
		}

		return convertView;
	}

	private class Holder {
		TextView title;
		TextView describe;
		ImageView img;
	}
}
