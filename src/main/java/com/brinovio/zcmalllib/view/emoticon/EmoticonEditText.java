/*
 * When a finger lifts on the field while the bound popup is showing in emoticon mode, toggles the
 * popup back to the soft keyboard; the touch is then handled as usual.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 表情输入框：绑定表情输入组件后，表情面板显示时点击输入框切回软键盘
 */
public class EmoticonEditText extends EditText {

	private EmoticonInputPopup inputPopup;

	public EmoticonEditText(Context context) {
		super(context);
	}

	public void bindEmoticonInputMethod(EmoticonInputPopup inputPopup) {
		this.inputPopup = inputPopup;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP toggles, so one tap flips the mode once.
		if (event.getAction() == MotionEvent.ACTION_UP && inputPopup != null
				&& inputPopup.isShowing() && !inputPopup.isSoftInputActive()) {
			inputPopup.toggle();
		}
		// EditText still handles the event, so focus and cursor placement work as usual.
		return super.onTouchEvent(event);
	}
}
