/*
 * An image view that fills a RelativeLayout parent and shows a translucent white background color
 * taken from resources.
 */
package kor.com.mujipassport.android.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kor.com.mujipassport.android.app.R;

@SuppressLint("ViewConstructor")
public class CheckinImageView extends ImageView {

	public CheckinImageView(Context context) {
		super(context);
		// These are RelativeLayout params, so they only take effect when the parent is a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		setBackgroundColor(getResources().getColor(
				R.color.transparent_white_background));
	}
}
