/*
 * Feeds a grid of News, using NormalSingleNewsView_ rows when MainActivity's static list mode is
 * SINGLE and NormalNewsView_ rows otherwise. refreshList appends pages of entries and clearList
 * empties them, and both redraw. getView reads the mode on each call, so a mode change applies to
 * every row drawn after it.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.MainActivity;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.view.NormalNewsView_;
import kor.com.mujipassport.android.app.view.NormalSingleNewsView_;
import kor.com.mujipassport.android.app.view.TabNewsItemBaseView;

public class NewsStaggeredGridViewAdapter extends BaseAdapter {
	MainActivity.NEWS_LIST_MODE listMode;
	Context mContext;
	List<News> mNewsList;

	void initAdapter() {
		mNewsList = new ArrayList<News>();
		listMode = MainActivity.newsListMode;
	}

	public void clearList() {
		if (mNewsList != null) {
			mNewsList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Unlike the other list adapters here, this appends: two calls with 10 entries each give 20. A
	 * null list adds nothing but still redraws.
	 */
	public void refreshList(List<News> newsList) {
		if (mNewsList != null && newsList != null) {
			mNewsList.addAll(newsList);
		}
		notifyDataSetChanged();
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
		// Reuse the recycled view only if it matches the current list mode
		if (MainActivity.newsListMode.equals(MainActivity.NEWS_LIST_MODE.SINGLE)) {
			if (convertView == null || !(convertView instanceof NormalSingleNewsView_)) {
				// Rows are built from the parent's Context, not from mContext.
				convertView = NormalSingleNewsView_.build(parent.getContext());
			}
		} else {
			if (convertView == null || !(convertView instanceof NormalNewsView_)) {
				convertView = NormalNewsView_.build(parent.getContext());
			}
		}

		News news = getItem(position);
		// The cast relies on both row types being TabNewsItemBaseView, so one bind call serves
		// either mode.
		TabNewsItemBaseView tabNewsView = (TabNewsItemBaseView) convertView;
		tabNewsView.bind(news);
		return convertView;
	}

}
