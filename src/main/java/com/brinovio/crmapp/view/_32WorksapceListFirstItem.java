/*
 * Shows a two-value first row of the workspace list from a WorkspaceList32ViewData, ignoring
 * holders whose data has another type. It takes no action listener, so it reacts to no clicks.
 * getTimeStamp returns leftValue for the message list controller, so the left text doubles as this
 * row's time stamp and requires bound data.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.WorkspaceList32ViewData;
import com.brinovio.crmapp.ui.message.controller.MessageListController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _32WorksapceListFirstItem extends RelativeLayout implements MessageListController.TimeStampProvider,
        ItemViewBinder {
    private TextView tvLeftValue;
    private TextView tvRightValue;
    private WorkspaceList32ViewData mDatas;

    public _32WorksapceListFirstItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_32_workspace_first_item, this);
        tvLeftValue = (TextView) view.findViewById(R.id.tv_left_value);
        tvRightValue = (TextView) view.findViewById(R.id.tv_right_value);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if (holder == null || holder.data == null) {
            return;
        }
        if (holder.data instanceof WorkspaceList32ViewData) {
            mDatas = (WorkspaceList32ViewData) holder.data;
            refreshView();
        }
    }

    private void refreshView() {
        if (mDatas == null) {
            return;
        }
        tvLeftValue.setText(mDatas.leftValue);
        tvRightValue.setText(mDatas.rightValue);
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    @Override
    public String getTimeStamp() {
        return mDatas.leftValue;
    }
}
