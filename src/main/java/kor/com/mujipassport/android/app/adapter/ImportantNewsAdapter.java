/*
 * Shows News entries as ImportantNewsView rows. The list starts null, so initAdapter must run
 * before getCount. refreshList then fills the list and redraws.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.view.ImportantNewsView;
import kor.com.mujipassport.android.app.view.ImportantNewsView_;

public class ImportantNewsAdapter extends BaseAdapter {

	Context mContext;
	List<News> mNewsList;

	void initAdapter() {
		mNewsList = new ArrayList<News>();
	}

	/**
	 * Replaces the whole contents with newsList and redraws. A null argument leaves the current
	 * rows untouched and skips the notify.
	 */
	public void refreshList(List<News> newsList) {
		if (mNewsList != null && newsList != null) {
			mNewsList.clear();
			mNewsList.addAll(newsList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public News getItem(int position) {
		return mNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImportantNewsView newsView;
		// Recycled rows are rebound, not rebuilt.
		if (convertView == null) {
			newsView = ImportantNewsView_.build(mContext);
		} else {
			newsView = (ImportantNewsView) convertView;
		}
		newsView.bind(getItem(position));
		return newsView;
	}

}
