/*
 * Disables drag paging by refusing every touch at both the intercept and the handling stage, which
 * leaves page changes to setCurrentItem calls alone.
 */
package com.solbelix.photomemory.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that only moves when the code sets its page; swipes are ignored.
 */
public class NonSwipeablePager extends ViewPager {

	public NonSwipeablePager(Context context) {
		super(context);
	}

	public NonSwipeablePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Leaves touches to the children, so the answers stay clickable.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false also declines the rest of the gesture, so no drag can begin even on
		// spots where no child takes the touch.
		return false;
	}
}
