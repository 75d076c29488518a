/*
 * Opening introduction page with a start button and a restore button. IntroduceBeginView_ fills
 * both buttons after inflation.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class IntroduceBeginView extends LinearLayout {
	Button startupBtn, restoreBtn;

	public IntroduceBeginView(Context context) {
		super(context);
	}

	public IntroduceBeginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntroduceBeginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * One listener serves both buttons, so it must tell them apart by view. A null listener leaves
	 * both unset.
	 */
	public void bindListener(OnClickListener onClickListener) {
		if (onClickListener != null) {
			startupBtn.setOnClickListener(onClickListener);
			restoreBtn.setOnClickListener(onClickListener);
		}
	}
}
