/*
 * Row showing one review comment: nickname, comment text and date. The three TextViews are filled
 * elsewhere before bind runs.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class ItemDetailReviewListView extends RelativeLayout {
	TextView mNicknameText, mCommentText, mDateText;

	public ItemDetailReviewListView(Context context) {
		super(context);
	}

	public ItemDetailReviewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemDetailReviewListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bind(BaseComment baseComment) {
		mNicknameText.setText(baseComment.getNickName());
		mCommentText.setText(baseComment.getComment());
		// The 14-digit timestamp in yyyyMMddHHmmss is turned into a string and reformatted to
		// year/month/day with slashes, dropping the time.
		mDateText.setText(CommonUtil.StringPattern(String.valueOf(baseComment.getDateTime()), "yyyyMMddHHmmss",
				"yyyy/MM/dd"));
	}
}
