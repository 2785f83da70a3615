/*
 * Displays a MessageListZ6ViewData as a message row with time, title, look-up text, optional
 * content and a read-state dot. setData stores the holder and data and calls refreshView. A click
 * on the row first registers activityForResult with the hosting BaseActivity, then reports the
 * holder's action to the IActionListener. A later activity result with request code 1 asks the
 * IMessageItemViewListener to refresh. getTimeStamp exposes the bound data's time stamp to
 * MessageListController.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.ActivityResultListener;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.MessageListZ6ViewData;
import com.brinovio.crmapp.ui.message.controller.MessageListController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

public class _39MessageListItemView extends RelativeLayout implements View.OnClickListener, MessageListController.TimeStampProvider, MessageItemView, ItemViewBinder {

    private View dot;
    private IActionListener listener;
    private TextView tvLookup;
    private TextView tvMessageContent;
    private TextView tvTime;
    private TextView tvTitle;
    private MessageListZ6ViewData mData;
    private CRMViewUtils.ItemHolder mItemHolder;
    /**
     * Both the click and the result callback cast this to BaseActivity, so the view must be
     * created with such a context.
     */
    private Context mContext;
    private IMessageItemViewListener messageItemViewListener;
    /**
     * Added on each click and removed on its own first callback. A result with requestCode 1 calls
     * messageItemViewListener, which must have been set by then.
     */
    ActivityResultListener activityForResult = new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            LogHelper.logInfo("_27MessageListItemView", "entry onActivityResult");
            ((BaseActivity) mContext).removeActivityResultListener(this);

            if (requestCode == 1) {
                messageItemViewListener.onRefreshView();
            }
        }
    };

    public _39MessageListItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_39_message_list_item, this);
        tvTime = (TextView) view.findViewById(R.id.time);
        tvTitle = (TextView) view.findViewById(R.id.title);
        tvLookup = (TextView) view.findViewById(R.id.look_up);
        tvMessageContent = (TextView) view.findViewById(R.id.message_content);
        dot = view.findViewById(R.id.vMessageDot);

        setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

        this.listener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder itemHolder) {

        if (itemHolder != null && itemHolder.data != null && itemHolder.data instanceof MessageListZ6ViewData) {
            mItemHolder = itemHolder;
            mData = (MessageListZ6ViewData) mItemHolder.data;
            refreshView();
        }
    }

    private void refreshView() {
        if (mData != null) {
            tvTime.setText(mData.time);
            tvTitle.setText(mData.title);
            tvLookup.setText(mData.lookUp);

            // Null or empty content hides the line entirely instead of showing an empty text.
            if (StringUtils.isEmpty(mData.messageContent)) {
                tvMessageContent.setVisibility(GONE);
            } else {
                tvMessageContent.setVisibility(VISIBLE);
                tvMessageContent.setText(mData.messageContent);
            }

            // readStatus 2 shows the gray dot; every other value shows the blue one.
            if (mData.readStatus == 2) {

                dot.setBackgroundResource(R.drawable.shape_dot_gray_circle);
            } else {
                dot.setBackgroundResource(R.drawable.shape_dot_blue_circle);

            }

        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void onClick(View v) {

        if (mItemHolder != null && listener != null) {

            ((BaseActivity) mContext).addActivityResultListener(activityForResult);
            listener.onViewActionClick(mItemHolder.action, v, mData);

        }
    }

    @Override
    public String getTimeStamp() {
        // Read by MessageListController through TimeStampProvider; it needs setData to have
        // accepted a holder first.
        return mData.timeStamp;
    }

    @Override
    public void setOnMessageItemViewListener(IMessageItemViewListener messageItemViewListener) {
        this.messageItemViewListener = messageItemViewListener;
    }


}
