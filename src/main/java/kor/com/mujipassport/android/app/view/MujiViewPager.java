/*
 * ViewPager whose touch paging can be switched off. While scrollble is false, touch events are
 * consumed without changing pages and are never intercepted from child views.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MujiViewPager extends ViewPager{
	
	private boolean scrollble = true;
	public MujiViewPager(Context context) {
        super(context);
	}

	public MujiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	//スクロールを不可にする
    	if(scrollble){
    		return super.onTouchEvent(event);
    	}
    	//何もしない
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	if(scrollble){
    		return super.onInterceptTouchEvent(event);
    	}
        // Returning false leaves touches to the child views while paging is disabled.
        return false;
    }

	public boolean isScrollble() {
		return scrollble;
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}	

}
