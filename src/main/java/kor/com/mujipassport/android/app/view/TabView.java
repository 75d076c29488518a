/*
 * Tab with an icon and a title whose look follows selection. Selected tabs get the red text colour
 * and the selected drawable; unselected ones get the base colour and either the normal or the
 * "new" drawable. Attributes are read at construction, and init and select need tabIcon and
 * tabTitle bound first.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

public class TabView extends LinearLayout {

	private boolean isSelected = false;
	private boolean isNew = false;

	private Drawable imageSelected;
	private Drawable imageNormal;
	private Drawable imageNew;
	private CharSequence title;

	ImageView tabIcon;
	TextView tabTitle;

	/**
	 * Reads no attributes, so title and the selected and normal drawables stay null.
	 */
	public TabView(Context context) {
		super(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadValue(context, attrs);
	}

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadValue(context, attrs);
	}

	private void loadValue(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabView);

		// imageNew comes from a fixed drawable resource, not from the attributes.
		imageNew = context.getResources().getDrawable(R.drawable.tab_icn_feed_default_info);
		// indices into R.styleable.TabView
		isSelected = a.getBoolean(2, false);
		title = a.getString(3);
		imageSelected = a.getDrawable(1);
		imageNormal = a.getDrawable(0);
		// The TypedArray must not be read after recycle.
		a.recycle();
	}

	void init() {
		tabTitle.setText(title);
		select(isSelected);
	}

	/**
	 * Stores the state and redraws at once; isNew only matters when the tab is unselected.
	 */
	public void select(boolean isSelected) {
		this.isSelected = isSelected;
		if (isSelected) {
			tabTitle.setTextColor(getResources().getColor(R.color.textcolor_red));
			tabIcon.setImageDrawable(imageSelected);
		} else {
			tabTitle.setTextColor(getResources().getColor(R.color.textcolor_base));
			if (!isNew) {
				tabIcon.setImageDrawable(imageNormal);
			} else {
				tabIcon.setImageDrawable(imageNew);
			}
		}
	}

	/**
	 * Only records the flag; the icon changes on the next select call.
	 */
	public void setIsImageNew(boolean flag) {
		isNew = flag;
	}
}
