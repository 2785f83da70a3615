/*
 * Embeds an EmoticonInputView directly in the base class's parentView instead of opening a window.
 * show attaches the view to that parent if it is not already a child and makes it visible. dismiss
 * hides the keyboard, sets the view to GONE and notifies dismissListener. The view stays attached,
 * so the shown flag, not the view hierarchy, answers isShowing. Sends pass through onSendMessage,
 * which consults the caller's listener and dismisses on success.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 表情输入组件，实际为{@link EmoticonInputView}的Popup化View，将其嵌入到外部父布局中
 * 
 */
public class EmoticonInputViewPopup extends EmoticonInputPopup {

	private EmoticonInputView inputView;

	private EmoticonInputView.OnEmoticonMessageSendListener sendListener;

	/**
	 * Set by show and cleared by dismiss; starts false even though the view has not been added
	 * anywhere.
	 */
	private boolean shown;

	public EmoticonInputViewPopup(Context context) {
		this(context, null);
	}

	public EmoticonInputViewPopup(Context context,
			EmoticonInputView.OnEmoticonMessageSendListener sendListener) {
		// The input view is built in code once per popup and reused across every show/dismiss
		// cycle.
		this.inputView = new EmoticonInputView(context);
		this.inputView.setOnEmoticonMessageSendListener(this);
		this.sendListener = sendListener;
		this.shown = false;
	}

	@Override
	public void toggle() {
		if (this.inputView != null) {
			this.inputView.toggle();
		}
	}

	@Override
	public void show() {
		// When parentView is not a ViewGroup, including when it is null, nothing is attached; only
		// visibility and the flag change.
		if (parentView instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) parentView;
			boolean containsView = false;
			// Scans the direct children so the view is never added twice, because addView throws
			// if the child already has a parent.
			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				if (child == inputView) {
					containsView = true;
					break;
				}
			}
			if (!containsView) {
				parent.addView(this.inputView);
			}
		}
		this.inputView.setEmoticonToggleButton(false);
		this.inputView.setVisibility(View.VISIBLE);
		shown = true;
	}

	@Override
	public boolean isSoftInputActive() {
		return this.inputView.isSoftInputMode();
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden before the view goes GONE, and the listener is notified only
		// after the view is hidden.
		this.inputView.hideInputMethod();
		this.inputView.setVisibility(View.GONE);
		if (dismissListener != null) {
			this.dismissListener.onDismiss();
		}
		shown = false;
	}

	@Override
	public boolean isShowing() {
		return this.shown;
	}

	@Override
	public void bindEmoticonEditText(
			EmoticonEditText emoticonEditText,
			TextView emoticonSizeTextView, int sendValidCount) {
		// Links both ways: the edit text learns about this popup, then the input view takes over
		// the edit text, counter view and send threshold.
		emoticonEditText.bindEmoticonInputMethod(this);
		this.inputView.bindEmoticonEditText(emoticonEditText,
				emoticonSizeTextView, sendValidCount);
	}

	@Override
	public EmoticonEditText getEmoticonEditText() {
		return this.inputView.getEmoticonEditText();
	}

	@Override
	public Button getEmoticonSendButton() {
		return this.inputView.getEmoticonSendButton();
	}

	@Override
	public void clearEmoticonEditText() {
		this.inputView.clearEmoticonEditText();
	}

	@Override
	public EmoticonInputView getEmoticonInputView() {
		return this.inputView;
	}

	/**
	 * Same rule as the dialog variant: no caller listener, or a true result, hides the view; false
	 * keeps it shown.
	 */
	@Override
	public boolean onSendMessage(View currentPopup, String message) {
		boolean flag = true;
		if (sendListener != null) {
			flag = sendListener.onSendMessage(currentPopup, message);
		}
		if (flag) {
			dismiss();
		}
		return flag;
	}

}
