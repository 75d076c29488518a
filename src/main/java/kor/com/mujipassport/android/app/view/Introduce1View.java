/*
 * Empty LinearLayout for the first introduction page, filled from view_introduce1 by its
 * Introduce1View_ subclass.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class Introduce1View extends LinearLayout {

	public Introduce1View(Context context) {
		super(context);
	}

	public Introduce1View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Introduce1View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
