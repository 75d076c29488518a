/*
 * Shows one mile history entry: bind turns the entry's timestamp into a date, shows its type name,
 * and shows the formatted amount followed by a suffix resource.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.model.api.Mile;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class MileHistoryItemView extends LinearLayout {

    TextView dateView;

    TextView actionView;

    TextView mileView;

    public MileHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MileHistoryItemView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public MileHistoryItemView(Context context) {
        super(context);
    }

    public void bind (Mile item) {
    	// The date value is converted to a string and read as yyyyMMddHHmmss, then shown as
    	// year/month/day only, so the time is dropped.
    	dateView.setText(CommonUtil.StringPattern(String.valueOf(item.getMileDate()), "yyyyMMddHHmmss", "yyyy/MM/dd"));
    	actionView.setText(item.getMileTypeName());
        // The amount is narrowed to int with intValue before formatting, and the suffix string is
        // appended after it.
        mileView.setText(CommonUtil.intFormat(item.getMileAmount().intValue())+getResources().getString(R.string.mile_history_suffix));
    }
}
