/*
 * Shows a batch-customer entry in the message list: time and message type, coloured from
 * MessageList27ViewData, with no customer name or content rows. Tapping the item registers a
 * one-time activity-result listener on the hosting BaseActivity and passes the holder's action to
 * the IActionListener. A later result with request code 1 asks the IMessageItemViewListener to
 * refresh. No read request is sent from this item.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.ActivityResultListener;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.MessageList27ViewData;
import com.brinovio.crmapp.ui.message.controller.MessageListController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

/**
 * 消息列表的批量客户消息项
 */
public class _29MessageListBatchCustomView extends RelativeLayout implements View.OnClickListener,
        MessageListController.TimeStampProvider, MessageItemView, ItemViewBinder {
    private MessageList27ViewData mDatas;
    private TextView tvTime, tvMessageType;
    /**
     * Colour taken from the layout at init, so a reused item with no typeColor falls back to it.
     */
    private ColorStateList typeDefaultColor;
    private CRMViewUtils.ItemHolder mItemHolder;
    private IMessageItemViewListener messageItemViewListener;

    private IActionListener listener;

    private View line;

    /**
     * Needed for the BaseActivity cast when registering for activity results.
     */
    private Context mContext;

    public _29MessageListBatchCustomView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        View elView = View.inflate(getContext(), R.layout.view_29_message_list_batch_custom_item, this);
        tvTime = (TextView) elView.findViewById(R.id.tv_time);
        tvMessageType = (TextView) elView.findViewById(R.id.tv_message_type);
        typeDefaultColor = tvMessageType.getTextColors();
        line = elView.findViewById(R.id.line);

        setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if (holder != null && holder.data != null && holder.data instanceof MessageList27ViewData) {
            mItemHolder = holder;
            mDatas = (MessageList27ViewData) mItemHolder.data;
            refreshView();
        }
    }


    private void setLineMatch() {
        // The cast is to RelativeLayout.LayoutParams, so the divider must be a direct child of a
        // RelativeLayout in this layout.
        LayoutParams layoutParams = (LayoutParams) line.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(layoutParams);
    }

    private void refreshView() {
        if (mDatas != null) {
            tvTime.setText(mDatas.time);
            tvMessageType.setText(mDatas.messageType);
            //设置颜色
            if (!StringUtils.isEmpty(mDatas.typeColor)) {
                // typeColor is hex without '#', so "3366CC" becomes "#3366CC".
                tvMessageType.setTextColor(Color.parseColor("#"+mDatas.typeColor));
            } else {
                tvMessageType.setTextColor(typeDefaultColor);
            }
            // Read messages (status 2) get a fixed light colour that replaces any type colour set
            // above.
            if (mDatas.readStatus == 2){
                tvMessageType.setTextColor(Color.parseColor("#ABC3E8"));
            }
            // The content list is not drawn here; it only decides whether the divider is widened
            // to full width.
            if (StringUtils.isEmpty(mDatas.contentList)) {
                setLineMatch();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap before setData, or with no action listener, is ignored.
        if (mItemHolder != null && listener != null) {
            ((BaseActivity)mContext).addActivityResultListener(activityForResult);
            listener.onViewActionClick(mItemHolder.action, v, mItemHolder.data);
        }
    }

    ActivityResultListener activityForResult = new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogHelper.logInfo("_29MessageListBatchCustomView", "entry onActivityResult");
            ((BaseActivity)mContext).removeActivityResultListener(this);
            // Other request codes are dropped; messageItemViewListener must be set before a code 1
            // result arrives.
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
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public String getTimeStamp() {
        // Returns the bound value as it is, without turning an empty value into an empty string;
        // setData must have run first.
        return mDatas.timeStamp;
    }

}
