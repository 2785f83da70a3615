/*
 * A RelativeLayout that reports touch starts and ends to TouchStateTracker. onInterceptTouchEvent
 * sees each event bound for children, calls touchDown on DOWN and touchUp on UP or CANCEL, then
 * defers to super. onTouchEvent handles events the layout receives itself, reporting touchUp and
 * consuming them for pointer id 0.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/*
* 拦截触摸事件时同步记录按下和抬起的触摸状态
* 
*/ 
public class SlideInterceptRelativeLayout extends RelativeLayout {

	public SlideInterceptRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
		case MotionEvent.ACTION_DOWN: {
			TouchStateTracker.touchDown();
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			TouchStateTracker.touchUp();
			break;
		}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean res = true; // to be overridden
		int action = ev.getAction();
		// Only the first pointer with id 0 is consumed; otherwise false is returned.
		if (ev.getPointerId(0) == 0) {
			// The unmasked action is compared, so ACTION_POINTER_UP matches only when its pointer
			// index bits are zero.
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				TouchStateTracker.touchUp();
				break;
			}
		} else {
			res = false;
		}
		return res;

	}
}
