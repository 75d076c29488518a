/*
 * LinearLayout used as a section header in the point-history list, showing a single title string.
 * mTitle is assigned by PointHistoryListHeaderView_ once its layout is inflated.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PointHistoryListHeaderView
    extends LinearLayout
{

    TextView mTitle;

    public PointHistoryListHeaderView(Context context) {
        super(context);
    }

    public PointHistoryListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointHistoryListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs mTitle to be set, so call it only on an instance built through
     * PointHistoryListHeaderView_; on a bare instance mTitle is still null.
     */
    public void bindData(String title) {
        mTitle.setText(title);
    }

}
