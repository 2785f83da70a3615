/*
 * Shows a small drop-down popup with two rows: one opens the customer add/edit screen, the other
 * opens the invite screen. The constructor sizes the window from dp values, inflates the layout
 * and wires both rows to onClick. onClick launches the chosen screen and then dismisses the popup.
 */
package com.brinovio.crmapp.ui.customer.PopupWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerAddOrEditorActivity;
import com.brinovio.crmapp.ui.customer.page.activity.InviteCustomActivity;

/**
 *@description 点击客户首页上的添加按钮的弹框
 */
public class AddCustomerPopWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Activity activity;
    private LinearLayout addLayout;
    private LinearLayout inviteLayout;

    public AddCustomerPopWindow(Activity activity){
        this.activity = activity;

        // The 250 by 120 dp size is converted to pixels here. CustomerListFragment reads
        // getWidth() before showing the popup to right-align it under the add button, so the width
        // must be set in the constructor.
        setWidth(ScreenUtils.dpToPx(activity, 250.0F));
        setHeight(ScreenUtils.dpToPx(activity, 120.0F));
        // Together with the transparent background set below, these let a tap outside the window
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = View.inflate(activity, R.layout.pop_window_add_customer, null);
        setContentView(contentView);

        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        addLayout = (LinearLayout)contentView.findViewById(R.id.ll_add);
        inviteLayout = (LinearLayout)contentView.findViewById(R.id.ll_invite);

        addLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_add:
                CustomerAddOrEditorActivity.start(activity, "");
                break;
            case R.id.ll_invite:
                InviteCustomActivity.start(activity);
                break;
        }
        // This runs after the switch for any clicked view, so the popup closes after every click.
        dismiss();
    }
}
