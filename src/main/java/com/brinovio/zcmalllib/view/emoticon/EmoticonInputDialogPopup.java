/*
 * Shows an EmoticonInputView inside a full-screen Dialog and exposes it through the
 * EmoticonInputPopup contract. The constructor inflates the dialog layout, gives the root layout a
 * reference back to this popup, and registers this object as the input view's send listener. Sends
 * therefore reach onSendMessage first, which asks the caller's listener and closes the dialog when
 * allowed. The dismiss listener installed in show notifies dismissListener and hides the soft
 * keyboard, whether the dialog closes through dismiss() or through a touch outside it.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brinovio.zcmalllib.R;

/**
 * 以Dialog形式显示的表情输入组件
 * 
 */
public class EmoticonInputDialogPopup extends EmoticonInputPopup {

	private Context context;

	private Dialog dialog;

	private EmoticonInputView inputView;

	private EmoticonRelativeLayout rootLayout;

	private EmoticonInputView.OnEmoticonMessageSendListener sendListener;

	public EmoticonInputDialogPopup(Context context) {
		this(context, null);
	}

	public EmoticonInputDialogPopup(Context context,
			EmoticonInputView.OnEmoticonMessageSendListener sendListener) {
		this.context = context;
		// The layout is inflated with a null parent because the dialog's content view becomes its
		// root.
		this.dialog = new Dialog(context, R.style.EmoticonInputDialog);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.emoticon_input_dialog, null);
		this.dialog.setContentView(dialogView);
		this.rootLayout = (EmoticonRelativeLayout) dialogView
				.findViewById(R.id.root_layout);
		this.inputView = (EmoticonInputView) dialogView
				.findViewById(R.id.emoticon_input_view);
		this.inputView.setLazyShowEnable(true);
		// Back-reference so the root layout can reach this popup.
		this.rootLayout.setEmoticonInputPopupView(this);
		Window dialogWindow = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		// Width and height are both forced to MATCH_PARENT, so the dialog window covers the whole
		// screen.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		// This object, not the caller's listener, receives sends, so onSendMessage can decide
		// whether to dismiss; the caller's listener is kept separately below.
		inputView.setOnEmoticonMessageSendListener(this);
		this.sendListener = sendListener;
	}

	@Override
	public void toggle() {

	}

	@Override
	public void show() {
		// The guard keeps a second show() call from resetting the toggle button or re-showing an
		// open dialog.
		if (!dialog.isShowing()) {
			this.inputView.setEmoticonToggleButton(false);
			this.dialog.show();
			// The listener is reinstalled on each show; it runs after any dismissal, calling the
			// base-class dismissListener first and then hiding the keyboard.
			this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dismissListener != null) {
						dismissListener.onDismiss();
					}
					inputView.hideInputMethod();
				}
			});
		}
	}

	private static int getScreenHeight(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	@Override
	public int getInputHeight() {
		// Height from the input view's top down to the screen bottom: with a 1920 px screen and a
		// top of 1200, this returns 720. The context must be an Activity, or the cast throws
		// ClassCastException.
		return getScreenHeight((Activity) context) - inputView.getTop();
	}

	@Override
	public void dismiss() {
		if (dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	@Override
	public boolean isShowing() {
		return this.dialog.isShowing();
	}

	@Override
	public boolean isSoftInputActive() {
		// The dialog variant never reports soft input as active.
		return false;
	}

	@Override
	public void bindEmoticonEditText(EmoticonEditText emoticonEditText,
			TextView emoticonSizeTextView, int sendValidCount) {
		// Binding an external edit text is not supported here: every call throws
		// IllegalStateException.
		throw new IllegalStateException("InputDialog暂时无法较好的实现绑定外部的EmoticonEditText，请使用EmoticonInputPupupView");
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
	 * With no caller listener, or when it returns true, the dialog is dismissed; false keeps it
	 * open. The same flag goes back to the input view.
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
