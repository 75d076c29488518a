/*
 * Shows a row of page-indicator dots, either TextViews showing string resources or ImageViews
 * showing drawables, and moves the "on" look from one dot to another. Dots are built by
 * createIndicator, which runs from the five-argument constructor or from setIndicatorView. The XML
 * constructor only reads size and text size, so setIndicatorView must be called after it before
 * any dots appear. nextAction then swaps the on and off resources between the dot stored in old
 * and the newly selected one.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

public class IndicatorView extends LinearLayout {
	public static int VIEW_KIND_TEXTVIEW = 1;
	public static int VIEW_KIND_IMAGEVIEW = 2;
    /**
     * Number of pages; the dots actually shown are the smaller of listSize and max.
     */
    private int listSize;
    private int kind;
    private int max;
    /**
     * Resource ids: string resources for the text kind, drawable resources for the image kind.
     */
    private int on;
    private int off;
    private int old;
    private Context context;
    private LayoutParams layoutParams = null;
    /**
     * -2 is LayoutParams.WRAP_CONTENT, used for both width and height unless the styled attribute
     * gives a pixel size.
     */
    int size = -2;
    /** 0 until the styled attribute sets it; text dots then keep TextView's default size. */
    float _textSize = 0;

    public IndicatorView(Context context, int max, int kind, int on, int off, int listSize) {
        super(context);
        this.context = context;
        this.max = max;
        this.kind = kind;
        this.on = on;
        this.off = off;
        this.listSize = listSize;
        createIndicator();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        // index 0: indicator size, index 1: dot text size
        if(a.hasValue(0)) {
        	size = a.getDimensionPixelSize(0, 0);
		}
        if(a.hasValue(1)) {
        	_textSize = a.getDimensionPixelSize(1, 0);
		}
		a.recycle();
    }
    
    /**
     * Stores params that every dot will share; it has effect only if called before the next
     * createIndicator, because defaults are built only while this is null.
     */
    public void setLayoutParams(LayoutParams lp) {
    	layoutParams = lp;
    }
    
    public void setIndicatorView(int max, int kind, int on, int off, int listSize) {
    	this.max = max;
        this.kind = kind;
        this.on = on;
        this.off = off;
        this.listSize = listSize;
        createIndicator();
    }
    
	private void createIndicator() {
		removeAllViews();
		// A zero for any setting, or one page or fewer, leaves the view empty after
		// removeAllViews, so a single page shows no dots.
		if(max != 0 && kind != 0
				&& on != 0 && off != 0
				&& listSize > 1) {
            if(layoutParams == null) {
                layoutParams = new LayoutParams(size, size);
    			// Default margins of 10 px on each side keep the dots apart.
    			layoutParams.setMargins(0x0A, 0, 0x0A, 0);
    			layoutParams.gravity = Gravity.CENTER;
            }

            if(kind == VIEW_KIND_TEXTVIEW) {
            	for (int i = 0; i < listSize; i++) {
                	// Stops once max dots exist; for example, listSize 5 and max 3 adds dots 0, 1
                	// and 2, then breaks at 3.
                	if(i <= (max -1)) {
	                    TextView item = new TextView(context.getApplicationContext());
	                    if(i== 0) item.setText(on);
	                    else item.setText(off);
	        			item.setPadding(0, 0, 0, 0);
	                    item.setLayoutParams(layoutParams);
	                    if (_textSize > 0) item.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
	                    item.setTag(i);
	                    addView(item);
                	} else {
                		break;
                	}
                }
            } else if(kind == VIEW_KIND_IMAGEVIEW) {
            	for (int i = 0; i < listSize; i++) {
                	if(i <= (max -1)) {
	                    ImageView item = new ImageView(context.getApplicationContext());
	                    if(i== 0) item.setImageResource(on);
	                    else item.setImageResource(off);
	                    item.setLayoutParams(layoutParams);
	                    item.setTag(i);
	                    addView(item);
                	} else {
                		break;
                	}
                }
            }
            // The first dot starts in the on state, so old is reset to match it.
            old = 0;
		}
	}
	
	/**
	 * Ignores -1 and any index above max; for example, old 0 and current 2 turns child 2 on and
	 * child 0 off, then stores 2 in old.
	 */
	public void nextAction(int current) {
		if(current > max) return;
		if(current != -1) {
			if(old != current) {
				if(getChildAt(current) != null && getChildAt(old) != null) {
					if(kind == VIEW_KIND_TEXTVIEW) {
						((TextView) getChildAt(current)).setText(on);
						((TextView) getChildAt(old)).setText(off);
					} else if(kind == VIEW_KIND_IMAGEVIEW) {
						((ImageView) getChildAt(current)).setImageResource(on);
						((ImageView) getChildAt(old)).setImageResource(off);
					}
				}
				// Reached even when either child is missing, so old can move without any dot
				// changing.
				old = current;
			}
		}
	}
}
