/*
 * Empty LinearLayout for the second introduction page, filled from view_introduce2 by its
 * Introduce2View_ subclass.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class Introduce2View extends LinearLayout {
	public Introduce2View(Context context) {
		super(context);
	}

	public Introduce2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Introduce2View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
