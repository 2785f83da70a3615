/*
 * Renders one row of column titles from a SunPrivateDetailZ27ViewData by building a TextView per
 * title inside the inflated ll_container. setData checks and stores the data, then refreshView
 * rebuilds the row from mData.titles. The first and last columns get fixed widths, and any columns
 * between them share the remaining width. The action and theme hooks of ItemViewBinder do nothing
 * here.
 */
package com.brinovio.video.guopeng.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.SunPrivateDetailZ27ViewData;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _64SunPrivateDetailView extends RelativeLayout implements ItemViewBinder {

    private LinearLayout mContainer;
    private SunPrivateDetailZ27ViewData mData;

    public _64SunPrivateDetailView(Context context) {
        super(context);
        init();
    }

    /* 初始化View */
    public void init() {
        View view = View.inflate(getContext(), R.layout.view_64_sun_private_detail, this);
        mContainer = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        // Null holders, null data or data of another type are ignored, so the row keeps whatever
        // it showed before.
        if (holder == null || holder.data == null || !(holder.data instanceof SunPrivateDetailZ27ViewData)) {
            return;
        }
        mData = (SunPrivateDetailZ27ViewData) holder.data;
        refreshView();
    }

    public void refreshView() {
        if (mData != null && mData.titles != null) {
            // Clearing first makes each refresh replace the row instead of appending another set
            // of columns.
            mContainer.removeAllViews();
            for (int i = 0; i < mData.titles.size(); i++) {
                String title = mData.titles.get(i);
                TextView tv = new TextView(getContext());
                tv.setText(title);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                // The index decides the column: the first is left-aligned at px_160, the last is
                // right-aligned at px_120, and the others are centered. Because i == 0 is tested
                // first, a single title gets the first-column style. With two titles there are no
                // middle columns, and with four the two middle ones split the remaining width
                // equally.
                if (i == 0) {
                    lp.width = getResources().getDimensionPixelSize(R.dimen.px_160);
                    tv.setGravity(Gravity.LEFT);
                } else if (i == mData.titles.size() - 1) {
                    tv.setGravity(Gravity.RIGHT);
                    lp.width = getResources().getDimensionPixelSize(R.dimen.px_120);
                } else {
                    lp.weight = 1;
                    // A width of 0 plus a weight of 1 lets the parent share its leftover space
                    // evenly among the middle columns.
                    lp.width = 0;
                    tv.setGravity(Gravity.CENTER);
                }
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.sun_private_Text_888888));
                tv.setLayoutParams(lp);
                mContainer.addView(tv);
            }
        }
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }
}
