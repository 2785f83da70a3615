/*
 * Shows a title and body text for the case where a cumulative net amount is not enough, taken from
 * SunPrivateNetNotEnoughVViewData. setData accepts only that data type and copies its title and
 * text straight into the two labels. No actions are raised, so the listener setter is empty.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.SunPrivateNetNotEnoughVViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 累计净额不足时展示内容的View
 */
public class _26SunPrivateNetNotEnoughView extends RelativeLayout implements ItemViewBinder {
    private SunPrivateNetNotEnoughVViewData mData;
    private TextView tvTitle;
    private TextView tvContent;

    public _26SunPrivateNetNotEnoughView(Context context) {
        super(context);
        init();
    }

    public void init() {
        View view = View.inflate(getContext(), R.layout.view_26_net_not_enough, this);
        tvTitle = (TextView) view.findViewById(R.id.tv_cumulative_net_trend);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        // Any other data type is ignored, and the text shown before stays in place.
        if (holder != null && holder.data != null && holder.data instanceof SunPrivateNetNotEnoughVViewData) {
            mData = (SunPrivateNetNotEnoughVViewData) holder.data;
            refreshView();
        }
    }

    private void refreshView() {
        // Values are shown as given; no placeholder is used for empty text.
        tvTitle.setText(mData.title);
        tvContent.setText(mData.text);
    }

    @Override
    public void setThemeStyle(UIStyle style) {
    }
}
