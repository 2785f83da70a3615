/*
 * A touch that starts on the layout itself, outside every child, while the popup is showing closes
 * the popup.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 表情输入组件的根布局：点击输入组件以外的空白处时关闭表情输入组件
 */
public class EmoticonRelativeLayout extends RelativeLayout {

	private EmoticonInputPopup inputPopup;

	public EmoticonRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmoticonInputPopupView(EmoticonInputPopup inputPopup) {
		this.inputPopup = inputPopup;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// only touches that no child took reach here
		if (event.getAction() == MotionEvent.ACTION_DOWN && inputPopup != null && inputPopup.isShowing()) {
			// Only ACTION_DOWN dismisses; returning true claims the gesture, so its later events
			// fall through to super.
			inputPopup.dismiss();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
