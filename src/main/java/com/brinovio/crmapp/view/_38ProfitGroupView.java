/*
 * Shows the title and text of a ProfitGroup38ViewData in an inflated layout, filled by setData
 * through refreshView, and has no click handling.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.ProfitGroup38ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 利润组件，展示标题和文本
 */
public class _38ProfitGroupView extends RelativeLayout implements ItemViewBinder {

    private ProfitGroup38ViewData mData;
    private TextView text;
    private TextView title;

    public _38ProfitGroupView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_38_profit_group, this);
        title = (TextView)view.findViewById(R.id.title);
        text = (TextView)view.findViewById(R.id.text);
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder itemHolder) {
        // Null holders and other data types are ignored, and the shown text stays.
        if (itemHolder != null && itemHolder.data != null && itemHolder.data instanceof ProfitGroup38ViewData) {
            mData = (ProfitGroup38ViewData) itemHolder.data;
            refreshView();
        }
    }

    /**
     * Reapplies the last accepted data; called before setData has accepted any, it changes
     * nothing.
     */
    public void refreshView() {
        if(mData != null) {
            title.setText(mData.title);
            text.setText(mData.text);
        }
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setThemeStyle(UIStyle style) {
    }
}
