/*
 * Renders one row of colored values from a SunPrivateDetailZ28ViewData as TextViews inside the
 * inflated ll_container. setData validates the holder, keeps it and the data, then calls
 * refreshView, which rebuilds the columns from mData.values. Column widths and alignment follow
 * the same first, middle and last scheme as the title row, so values line up under their titles.
 * Each value carries its own text color.
 */
package com.brinovio.video.guopeng.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.SunPrivateDetailZ28ViewData;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _65SunPrivateDetailView extends RelativeLayout implements ItemViewBinder {

    private SunPrivateDetailZ28ViewData mData;
    private LinearLayout mContainer;
    private CRMViewUtils.ItemHolder mItemHolder;

    public _65SunPrivateDetailView(Context context) {
        super(context);
        init();
    }

    /* 初始化View */
    public void init() {
        View view = View.inflate(getContext(), R.layout.view_65_sun_private_detail, this);
        mContainer = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder mItemHolder) {
        // Invalid or mismatched input returns early without touching mItemHolder or mData, so the
        // previous contents stay shown.
        if (mItemHolder == null || mItemHolder.data == null || !(mItemHolder.data instanceof SunPrivateDetailZ28ViewData)) {
            return;
        }
        this.mItemHolder = mItemHolder;
        mData = (SunPrivateDetailZ28ViewData) mItemHolder.data;
        refreshView();
    }

    public void refreshView() {
        if (mData != null && mData.values != null) {
            // Removing old children first stops repeated setData calls from stacking duplicate
            // columns.
            mContainer.removeAllViews();
            for (int i = 0; i < mData.values.size(); i++) {
                String value = mData.values.get(i).value;
                TextView tv = new TextView(getContext());
                tv.setText(value);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                // The first value is fixed at px_160 and left-aligned, and the last is fixed at
                // px_120 and right-aligned. Middle values use weight 1 with width 0 so they split
                // the rest evenly. A one-item list takes only the first branch.
                if (i == 0) {
                    tv.setGravity(Gravity.LEFT);
                    lp.width = getResources().getDimensionPixelSize(R.dimen.px_160);
                } else if (i == mData.values.size() - 1) {
                    tv.setGravity(Gravity.RIGHT);
                    lp.width = getResources().getDimensionPixelSize(R.dimen.px_120);
                } else {
                    lp.weight = 1;
                    lp.width = 0;
                    tv.setGravity(Gravity.CENTER);
                }
                // valueColor is expected without a leading '#'. For example "888888" becomes
                // "#888888". Color.parseColor throws IllegalArgumentException when the resulting
                // string is not a valid color.
                tv.setTextColor(Color.parseColor("#" + mData.values.get(i).valueColor));
                tv.setLayoutParams(lp);
                mContainer.addView(tv);
            }
        }
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }
}
