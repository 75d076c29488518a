/*
 * Shows a prefecture's area name in a single label.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.api.Prefecture;

public class StorePrefectureView extends LinearLayout {

	TextView mPrefectureName;

	public StorePrefectureView(Context context) {
		super(context);
	}

	/**
	 * Requires a non-null prefecture and a view that has already been inflated.
	 */
	public void bind(Prefecture prefecture){
		mPrefectureName.setText(prefecture.getAreaName());
	}
}
