/*
 * Row for another user's comment that shows a nickname, the comment text and a date. The three
 * constructors cover creation in code and from XML. OtherCommentListItemView_ assigns the text
 * fields after inflation.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.util.CommonUtil;

/**
 * Other Items Comment list view
 * 
 */
public class OtherCommentListItemView extends RelativeLayout {
    TextView mNicknameText;
    TextView mCommentText;
    TextView mDateText;

    public OtherCommentListItemView(Context context) {
        super(context);
    }

    public OtherCommentListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherCommentListItemView(Context context,
                                    AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * bind item data
     * 
     * @param comment
     */
    public void bind(BaseComment comment) {
        mNicknameText.setText(comment.getNickName());
        mCommentText.setText(comment.getComment());
        // The timestamp is turned into text with String.valueOf, so a numeric value works too. It
        // is then cut down from yyyyMMddHHmmss to a yyyy/MM/dd day.
        mDateText
                .setText(CommonUtil
                        .StringPattern(
                                String.valueOf(comment.getDateTime()),
                                "yyyyMMddHHmmss", "yyyy/MM/dd"));
    }

}
