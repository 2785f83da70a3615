/*
 * Header row of the message list that shows one line of text from MessageListHead28ViewData. It
 * raises no actions and ignores both listeners. Its only other job is reporting the header's time
 * stamp to MessageListController as a TimeStampProvider.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.MessageListHead28ViewData;
import com.brinovio.crmapp.ui.message.controller.MessageListController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 消息列表头部
 */
public class _28MessageListHeadView extends RelativeLayout implements MessageListController.TimeStampProvider,
		MessageItemView,ItemViewBinder {
	private MessageListHead28ViewData mDatas;
	private TextView tvContent;

	public _28MessageListHeadView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View elView = View.inflate(getContext(), R.layout.view_28_message_list_head, this);
		tvContent = (TextView) elView.findViewById(R.id.tv_content);
	}

	@Override
	public void setOnMessageItemViewListener(IMessageItemViewListener listener) {

	}

	@Override
	public void setOnActionListener(IActionListener listener) {

	}

	@Override
	public void setData(CRMViewUtils.ItemHolder holder) {
		// Any other data type is ignored, and the previous text stays.
		if (holder != null && holder.data != null && holder.data instanceof MessageListHead28ViewData) {
			mDatas = (MessageListHead28ViewData) holder.data;
			refreshView();
		}
	}

	private void refreshView() {
		if (mDatas != null) {
			tvContent.setText(mDatas.text);
		}
	}

	@Override
	public void setThemeStyle(UIStyle style) {

	}

	@Override
	public String getTimeStamp() {
		// Returns an empty string for an empty time stamp; setData must have run first, because
		// mDatas is read directly.
		return StringUtils.isEmpty(mDatas.timeStamp) ? "" : mDatas.timeStamp;
	}

}
