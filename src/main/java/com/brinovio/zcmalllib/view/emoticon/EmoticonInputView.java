/*
 * Builds its whole UI in code: a bar holding the toggle button, a built-in EmoticonEditText and
 * the send button, above a grid of emoji that starts hidden. emoticonMode decides whether the
 * panel or the soft keyboard shows, and toggle flips it. `editText` points to the active field,
 * either the built-in one or one bound from outside, and a single TextWatcher follows it to keep
 * the send button and the remaining-count label current. A send click hands the active text to the
 * listener without clearing it; clearEmoticonEditText does that.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表情输入组件：切换按钮（表情面板/软键盘）、输入框、发送按钮，以及表情面板
 */
public class EmoticonInputView extends LinearLayout {

	/**
	 * 点击发送时的回调，返回true表示发送成功
	 */
	public interface OnEmoticonMessageSendListener {
		/**
		 * currentPopup receives this input view.
		 */
		boolean onSendMessage(View currentPopup, String message);
	}

	/**
	 * Inserted as plain characters; a grid position is the index into this array.
	 */
	private static final String[] EMOTICONS = { "😀", "😂", "😊", "😍", "😘", "😜", "😎", "😭",
			"😡", "😱", "👍", "👏", "🙏", "💪", "🌹", "❤" };

	private Button toggleButton;
	/**
	 * The built-in field, hidden once an outside field is bound.
	 */
	private EmoticonEditText innerEditText;
	/**
	 * The field that text, insertion, send and the keyboard act on.
	 */
	private EmoticonEditText editText;
	private Button sendButton;
	private GridView emoticonPanel;
	private TextView sizeTextView;
	/**
	 * No upper limit until bindEmoticonEditText sets one.
	 */
	private int sendValidCount = Integer.MAX_VALUE;
	/**
	 * Starts in keyboard mode, which matches the toggle label "表情".
	 */
	private boolean emoticonMode = false;
	private boolean lazyShow = false;
	private OnEmoticonMessageSendListener sendListener;

	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateSendState();
		}
	};

	public EmoticonInputView(Context context) {
		super(context);
		init(context);
	}

	public EmoticonInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#F5F5F5"));
		// 6 dp in pixels; at density 2 this is 12 px.
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		bar.setPadding(pad, pad, pad, pad);
		toggleButton = new Button(context);
		toggleButton.setText("表情");
		innerEditText = new EmoticonEditText(context);
		innerEditText.setTextColor(Color.parseColor("#242424"));
		sendButton = new Button(context);
		sendButton.setText("发送");
		bar.addView(toggleButton);
		// Width 0 with weight 1 makes the field fill the space between the two buttons.
		bar.addView(innerEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(sendButton);
		addView(bar);

		emoticonPanel = new GridView(context);
		emoticonPanel.setNumColumns(8);
		emoticonPanel.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOTICONS));
		emoticonPanel.setVisibility(View.GONE);
		addView(emoticonPanel);

		// editText must be set before updateSendState, which reads it; the empty field starts with
		// send disabled.
		editText = innerEditText;
		editText.addTextChangedListener(textWatcher);
		updateSendState();

		toggleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sendListener != null) {
					// The listener's return value is ignored here.
					sendListener.onSendMessage(EmoticonInputView.this, editText.getText().toString());
				}
			}
		});
		// 点击表情插入到光标处
		emoticonPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getSelectionStart gives -1 when there is no selection; clamping to 0 inserts at
				// the start.
				int start = Math.max(editText.getSelectionStart(), 0);
				int end = Math.max(editText.getSelectionEnd(), 0);
				// min and max handle a selection made backwards, so a selection from 5 to 2
				// replaces the range 2 to 5 with the emoji.
				editText.getText().replace(Math.min(start, end), Math.max(start, end), EMOTICONS[position]);
			}
		});
	}

	/**
	 * 输入框字数在1到sendValidCount之间才能发送；绑定了字数控件时显示剩余字数
	 */
	private void updateSendState() {
		// Counts chars, so an emoji outside the Basic Multilingual Plane such as "😀" counts as 2.
		// For example, a limit of 140 with 150 chars disables send and shows "-10".
		int length = editText.length();
		sendButton.setEnabled(length > 0 && length <= sendValidCount);
		if (sizeTextView != null) {
			sizeTextView.setText(String.valueOf(sendValidCount - length));
		}
	}

	/**
	 * 为true时，软键盘在视图显示之后（下一帧）再弹出
	 */
	public void setLazyShowEnable(boolean lazyShow) {
		this.lazyShow = lazyShow;
	}

	public void setOnEmoticonMessageSendListener(OnEmoticonMessageSendListener sendListener) {
		this.sendListener = sendListener;
	}

	/**
	 * true：显示表情面板并收起软键盘；false：收起表情面板并弹出软键盘
	 */
	public void setEmoticonToggleButton(boolean emoticonMode) {
		this.emoticonMode = emoticonMode;
		toggleButton.setText(emoticonMode ? "键盘" : "表情");
		// The keyboard is hidden before the panel appears, so the two never show together.
		if (emoticonMode) {
			hideInputMethod();
			emoticonPanel.setVisibility(View.VISIBLE);
		} else {
			emoticonPanel.setVisibility(View.GONE);
			// showSoftInput acts on a focused view, so focus is requested first.
			editText.requestFocus();
			if (lazyShow) {
				// post queues the call on the view's message queue, so it runs after the current
				// work on the UI thread.
				post(new Runnable() {
					@Override
					public void run() {
						showInputMethod();
					}
				});
			} else {
				showInputMethod();
			}
		}
	}

	private void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void toggle() {
		setEmoticonToggleButton(!emoticonMode);
	}

	/**
	 * 当前是否为软键盘输入（而不是表情面板）
	 */
	public boolean isSoftInputMode() {
		return !emoticonMode;
	}

	/**
	 * 改用外部的输入框，emoticonSizeTextView显示剩余字数，sendValidCount为可发送的最多字数
	 */
	public void bindEmoticonEditText(EmoticonEditText emoticonEditText, TextView emoticonSizeTextView, int sendValidCount) {
		// The watcher comes off the old field first so that field stops driving the button; the
		// built-in field is hidden.
		editText.removeTextChangedListener(textWatcher);
		innerEditText.setVisibility(View.GONE);
		this.editText = emoticonEditText;
		this.sizeTextView = emoticonSizeTextView;
		this.sendValidCount = sendValidCount;
		editText.addTextChangedListener(textWatcher);
		// Recomputes for the new field's current text and limit straight away.
		updateSendState();
	}

	public EmoticonEditText getEmoticonEditText() {
		return editText;
	}

	public void clearEmoticonEditText() {
		// The watcher fires, so send is disabled and the label shows the full count.
		editText.setText("");
	}

	public Button getEmoticonSendButton() {
		return sendButton;
	}
}
