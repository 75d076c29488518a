/*
 * LinearLayout row for one point-history entry, showing a date, a description and a point amount.
 * Its three text views are assigned by PointHistoryListItemView_ after inflation.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class PointHistoryListItemView
    extends LinearLayout
{

    TextView dateView;
    TextView describeView;
    TextView amountsView;

    public PointHistoryListItemView(Context context) {
        super(context);
    }

    public PointHistoryListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointHistoryListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The date and description are shown as given; the amount is formatted by CommonUtil.intFormat
     * and the point_history_suffix string is appended, so the unit comes from resources. All three
     * views must already be set by PointHistoryListItemView_.
     */
    public void bindData(String date, String describe, int amounts) {
        dateView.setText(date);
        describeView.setText(describe);
        amountsView.setText((CommonUtil.intFormat(amounts) + getContext().getString(R.string.point_history_suffix)));
    }

}
