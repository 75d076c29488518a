/*
 * Header that shows up to the first three news items as stacked item views inside the list
 * container. refreshList replaces the data and rebuilds the children, so list must already be
 * bound before it is called.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.News;

public class NewsHeaderView extends LinearLayout {
    List<News> mNewsList;

	LinearLayout list;
	
	public NewsHeaderView(Context context) {
		super(context);
	}
	// Hook called once the child views have been bound; nothing to do here.
	void afterViews() {
	}
	void initAdapter() {
		mNewsList = new ArrayList<News>();
	}
	public void refreshList(List<News> newsList) {
		if (newsList != null) {
			mNewsList = newsList;
		} else {
			mNewsList = new ArrayList<News>();
		}
		// Clearing old children first keeps repeated refreshes from appending duplicate rows.
		list.removeAllViews();
		for (int i = 0; i < getCount(); i++) {
			list.addView(getView(i));
		}

	}
	public int getCount() {
        // Caps the count at three: two items give 2, five items give 3, and an empty list gives 0.
        if(mNewsList.size() < 3) {
            return mNewsList.size();
        }

        return 3;
	}
	private News getItem(int position) {
		return mNewsList.get(position);
	}

    private View getView(int position) {
        ImportantNewsView view = null;

        view = ImportantNewsView_.build(getContext());
        view.bind(getItem(position));

        return view;
    }
}
