/*
 * Single news row that shows the date, title, description and a thumbnail loaded through a Volley
 * image loader. init must run after mVolleyAspect is set, and bind only after the text and image
 * views are bound.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class NewsView extends LinearLayout {
    private ImageLoader mImageLoader;

	TextView mNewsDate;
	
	TextView mNewsTitle;
	
	TextView mNewsDesc;
	
	NetworkImageView mNewsImage;

	VolleyAspect mVolleyAspect;
	
	public NewsView(Context context) {
		super(context);
	}

	public void init() {
		mImageLoader = mVolleyAspect.getImageLoader();
	}

	public void bind(News news) {
		// The issue date arrives as yyyyMMddHHmmss text and is shown as yyyy/MM/dd, dropping the
		// time of day.
		mNewsDate.setText(CommonUtil.convertDateFormat(news.getIssueDate(),
                "yyyyMMddHHmmss", "yyyy/MM/dd"));
		mNewsTitle.setText(news.getTitle());
		mNewsDesc.setText(news.getNewsText());
		mNewsImage.setImageUrl(news.getThumbnailImgUrl(), mImageLoader);
	}
}
