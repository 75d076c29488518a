/*
 * LinearLayout for the third introduction page, filled from view_introduce3 by Introduce3View_.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class Introduce3View extends LinearLayout {

	public Introduce3View(Context context) {
		super(context);
	}

	public Introduce3View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Introduce3View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The body is empty, so the listener is neither stored nor attached.
	 */
	public void bindListener(OnClickListener onClickListener) {
	}

}
