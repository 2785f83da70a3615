/*
 * Shows one message in the message list: time, type, customer name with colours from the data, and
 * key/value content rows built at bind time. Tapping the item registers an activity-result
 * listener on the hosting BaseActivity, passes the holder's action to the IActionListener, and
 * then sends a read request for this message. When that activity later reports request code 1, the
 * listener removes itself and asks the IMessageItemViewListener to refresh. getTimeStamp gives the
 * bound message's time stamp to MessageListController.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.ActivityResultListener;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.MessageList27ViewData;
import com.brinovio.crmapp.ui.message.request.MessageBatchReadRequest;
import com.brinovio.crmapp.ui.message.controller.MessageListController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

/**
 * 消息列表的消息项
 */
public class _27MessageListItemView extends RelativeLayout implements View.OnClickListener,
		MessageListController.TimeStampProvider, MessageItemView, ItemViewBinder {
	private MessageList27ViewData mDatas;
	private TextView tvTime, tvMessageType, tvName;
	/**
	 * Colours read from the layout at init, used to restore the default look when a reused item
	 * binds data with no custom colour.
	 */
	private ColorStateList typeDefaultColor, nameDefaultColor;
	private CRMViewUtils.ItemHolder mItemHolder;
	private IActionListener listener;

	private LinearLayout llContent;
	private View line;
	private IMessageItemViewListener messageItemViewListener;

	/**
	 * One request object per view, reused on every tap with the message id of the current binding.
	 */
	private MessageBatchReadRequest messageBatchReadModel;
    /**
     * Kept so click handling can cast it to BaseActivity; the view expects to be hosted by one.
     */
    private Context mContext;

	public _27MessageListItemView(Context context) {
		super(context);
        this.mContext = context;
		messageBatchReadModel = new MessageBatchReadRequest();
		init();
	}

	private void init() {
		View elView = View.inflate(getContext(), R.layout.view_27_message_list_item, this);
		tvTime = (TextView) elView.findViewById(R.id.tv_time);
		tvMessageType = (TextView) elView.findViewById(R.id.tv_message_type);
		tvName = (TextView) elView.findViewById(R.id.tv_name);
		typeDefaultColor = tvMessageType.getTextColors();
		nameDefaultColor = tvName.getTextColors();
		line = elView.findViewById(R.id.line);
		llContent = (LinearLayout) elView.findViewById(R.id.ll_content);

		// The whole item is the click target; the child views set no handlers of their own.
		setOnClickListener(this);
	}

    /**
     * Zeroes every margin of the divider so it spans the full width; the cast requires the line to
     * sit inside a LinearLayout.
     */
    private void setLineMatch() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(layoutParams);
    }
	@Override
	public void setData(CRMViewUtils.ItemHolder holder) {
		if (holder != null && holder.data != null && holder.data instanceof MessageList27ViewData) {
			mItemHolder = holder;
			mDatas = (MessageList27ViewData) mItemHolder.data;
			refreshView();
		}
	}

	private void refreshView() {
		if (mDatas != null) {
            tvTime.setText(mDatas.time);
            tvMessageType.setText(mDatas.messageType);
            //设置颜色
            if (!StringUtils.isEmpty(mDatas.typeColor)) {
                // Colour strings come without a leading '#', so "FF6600" becomes "#FF6600";
                // Color.parseColor throws IllegalArgumentException on a malformed value.
                tvMessageType.setTextColor(Color.parseColor("#"+mDatas.typeColor));
            } else {
                tvMessageType.setTextColor(typeDefaultColor);
            }

            if (!StringUtils.isEmpty(mDatas.nameColor)) {
                tvName.setTextColor(Color.parseColor("#"+mDatas.nameColor));
            } else {
                tvName.setTextColor(nameDefaultColor);
            }

            // The colour steps run in order: an empty name replaces any nameColor with the grey
            // placeholder colour, and read status 2 below replaces both.
            if (StringUtils.isEmpty(mDatas.customerName)) {
                tvName.setText(R.string.default_name_value);
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_242424_40));
            } else {
                tvName.setText(mDatas.customerName);
            }

            // readStatus 2 marks the message as read, and the name is dimmed to a fixed light
            // colour whatever was set above.
            if (mDatas.readStatus == 2){
                LogHelper.logInfo("_27MessageListItemView", "已读,改变字体颜色");
                tvName.setTextColor(Color.parseColor("#ABC3E8"));
            }

            // Content rows of an earlier binding are removed first. With no content rows, the
            // divider line's margins are zeroed.
            llContent.removeAllViews();
            if (StringUtils.isEmpty(mDatas.contentList)) {
				setLineMatch();
			} else {
				for (int i = 0; i < mDatas.contentList.size(); i++) {
					// Each content pair becomes a horizontal row of two TextViews, key then value,
					// spaced from the row above by the px_10 dimension.
					LinearLayout linearLayout = new LinearLayout(getContext());
					LinearLayout.LayoutParams layoutParams=  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_10);
					// 左边的key
					TextView keyTextView = new TextView(getContext());
					keyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_5c5c5c_60));
					keyTextView.setText(mDatas.contentList.get(i).key);
					linearLayout.addView(keyTextView);
					// 右边的value
					TextView valueTextView = new TextView(getContext());
					valueTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_5c5c5c_60));
					valueTextView.setText(mDatas.contentList.get(i).value);
					linearLayout.addView(valueTextView);

					linearLayout.setLayoutParams(layoutParams);
					llContent.addView(linearLayout);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A tap before setData, or with no listener, does nothing, so no read request is sent
		// then.
		if (listener != null && mItemHolder != null) {
            ((BaseActivity)mContext).addActivityResultListener(activityForResult);
			listener.onViewActionClick(mItemHolder.action, v, mItemHolder.data);

			// The read request is sent after the action has run, using the message id of the
			// current binding.
			messageBatchReadModel.setMessageId(mDatas.messageId);
			messageBatchReadModel.load();
		}
	}

    ActivityResultListener activityForResult = new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogHelper.logInfo("_27MessageListItemView", "entry onActivityResult");
            ((BaseActivity)mContext).removeActivityResultListener(this);
            // Only request code 1 triggers a refresh, and messageItemViewListener must be set by
            // then.
            if (requestCode == 1) {
                messageItemViewListener.onRefreshView();
            }
        }
    };

	@Override
	public void setOnMessageItemViewListener(IMessageItemViewListener listener) {
		messageItemViewListener = listener;
	}

	@Override
	public void setOnActionListener(IActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setThemeStyle(UIStyle style) {

	}

	@Override
	public String getTimeStamp() {
		// Returns an empty string when StringUtils.isEmpty judges the time stamp empty; mDatas
		// must be bound first.
		return StringUtils.isEmpty(mDatas.timeStamp) ? "" : mDatas.timeStamp;
	}

}
