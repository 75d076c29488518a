package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that keeps track of a single header view and lets it handle touches ahead of the rows.
 */
public class CustomListView extends ListView {

    private View mHeaderView;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a header is set, touch events go to the header first
        if(this.mHeaderView != null) {
            // The header gets its touches as a child of the list; feeding it every event here as
            // well would click it twice, and click it on a tap on any row.
            return super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Only one header is tracked, so any earlier one is removed to keep mHeaderView pointing
        // at the header actually shown.
        if(this.mHeaderView != null) {
            this.removeHeaderView(this.mHeaderView);
        }
        this.mHeaderView = v;
        super.addHeaderView(v, data, isSelectable);
    }

}
