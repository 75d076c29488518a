/*
 * Sizes a ListView to fit its rows. When the parent does not fix the height, onMeasure measures up
 * to itemNumMax rows from the adapter, adds their heights and dividers, and caps the sum at an
 * AT_MOST limit. A height the parent sets exactly is kept as measured.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import kor.com.mujipassport.android.app.R;

public class MeasuredListView extends ListView {

    /**
     * Row limit for measuring: -1, the default, measures every row, and 0 measures none, which
     * gives a height of 0.
     */
    private int itemNumMax = -1;

    /**
     * The only constructor takes attributes, which is where the row limit is read from.
     */
    public MeasuredListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MeasuredListView);
        // Index 0 of R.styleable.MeasuredListView, read as -1 when the attribute is absent.
        itemNumMax = a
                .getInteger(0, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal ListView measure runs first, so getMeasuredWidth and, in the EXACTLY case,
        // getMeasuredHeight hold valid values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specHeightSize = 0;
        View item = null;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // view custom value dp
            specHeightSize = getMeasuredHeight();
        } else {
            ListAdapter listAdapter = getAdapter();
            int listItemCount = 0;
            if (listAdapter != null && !listAdapter.isEmpty()) {

                int totalHeight = 0;

                int i = 0;
                for (; i < listAdapter.getCount(); i++) {
                    if (itemNumMax >= 0 && i >= itemNumMax) break;
                    // Each row view is created fresh with no convertView, so each measure pass
                    // calls getView once per counted row.
                    item = listAdapter.getView(i, null, this);
                    if (item instanceof ViewGroup) {
                        item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    }
                    // Each row is measured with the list's own width and height specs.
                    item.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += item.getMeasuredHeight();
                }

                // For example, three rows of 100px, a 2px divider and itemNumMax 2: the loop stops
                // with i = 2 and totalHeight 200, so the height is 200 + 2 * 2 = 204.
                int itemDividerHeight = getDividerHeight();
                // dividers are counted only for the measured items
                listItemCount = totalHeight + itemDividerHeight * i;
                // view 's default value wrap_content

            }
            specHeightSize = listItemCount;
            // UNSPECIFIED keeps the full sum, while AT_MOST clamps it to the limit; for example,
            // 204 against a 150 limit gives 150.
            if (mode == MeasureSpec.AT_MOST) {
                // at_most often specSize's value < specHeightSize
                if (specHeightSize > specSize) {
                    specHeightSize = specSize;
                }
            }
        }

        // The width stays as the parent measure computed it.
        setMeasuredDimension(getMeasuredWidth(), specHeightSize);
    }

}
