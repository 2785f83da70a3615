/*
 * Defines the shared interface of the emoticon input forms: subclasses supply showing, hiding,
 * mode state, the edit-text binding and the EmoticonInputView, and getInputHeight is worked out
 * from that view. The send callback it declares is left for subclasses to implement.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 表情输入组件的基类（Dialog形式见{@link EmoticonInputDialogPopup}，嵌入布局形式见{@link EmoticonInputViewPopup}）
 */
public abstract class EmoticonInputPopup implements EmoticonInputView.OnEmoticonMessageSendListener {

	/**
	 * 关闭时的回调
	 */
	public interface OnDismissListener {
		void onDismiss();
	}

	/**
	 * 嵌入形式时，输入组件加入的父布局
	 */
	public View parentView;

	/**
	 * Null until a caller assigns it.
	 */
	public OnDismissListener dismissListener;

	public abstract void toggle();

	public abstract void show();

	public abstract void dismiss();

	public abstract boolean isShowing();

	public abstract boolean isSoftInputActive();

	/**
	 * 输入组件所占的高度
	 */
	public int getInputHeight() {
		// View.getHeight is 0 until the input view has been laid out.
		return getEmoticonInputView().getHeight();
	}

	public abstract void bindEmoticonEditText(EmoticonEditText emoticonEditText,
			TextView emoticonSizeTextView, int sendValidCount);

	public abstract EmoticonEditText getEmoticonEditText();

	public abstract Button getEmoticonSendButton();

	public abstract void clearEmoticonEditText();

	public abstract EmoticonInputView getEmoticonInputView();
}
