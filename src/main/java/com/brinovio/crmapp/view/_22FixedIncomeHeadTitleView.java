/*
 * Builds a header row of equally wide column titles for a fixed-income table from a
 * FixedIncomeHeadTitle22ViewData. setData accepts only that payload type and calls refreshView.
 * refreshView rebuilds the columns in mContainer and, when showGap is set, adds a top margin to
 * the container.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.FixedIncomeHeadTitle22ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 *  此类描述的是:CRM 固收 产品详情 表格加入最上方的title
 * */
public class _22FixedIncomeHeadTitleView extends RelativeLayout implements ItemViewBinder {

    /**
     * Last accepted payload; refreshView reads its titles list and showGap flag.
     */
    private FixedIncomeHeadTitle22ViewData mDatas;

    private LinearLayout mContainer;

    public _22FixedIncomeHeadTitleView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_22_fixed_income_head_title, this);
        mContainer = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    /**
     * Has no body, so this header reports no actions.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder data) {
        if (data != null && data.data != null && data.data instanceof FixedIncomeHeadTitle22ViewData) {
            mDatas = (FixedIncomeHeadTitle22ViewData) data.data;
            refreshView();
        }
    }

    private void refreshView() {
        if (mDatas != null){
            // Old columns are cleared before the titles are added. Each title becomes a column of weight 1
            // and width 0, so every column gets the same width.
            mContainer.removeAllViews();
            // Each title becomes one centred 13 sp TextView, with its text passed through
            // TextFormatter.valueOrDash. For example, four titles give four columns of a quarter
            // width each.
            for (int i = 0; i < mDatas.titles.size(); i ++){
                TextView textView = new TextView(getContext());
                textView.setText(TextFormatter.valueOrDash(mDatas.titles.get(i)));
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_70));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = 0;
                params.weight = 1;
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(13);
                textView.setLayoutParams(params);

                mContainer.addView(textView);
            }
            if (mDatas.showGap){
                // The container's existing params are reused, so its other layout settings stay as
                // inflated. setMargins takes pixels, so the 20 px gap is not scaled by density.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
                layoutParams.setMargins(0 , 20 , 0 , 0);
                mContainer.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Has no body, so the style passed in is not applied.
     */
    @Override
    public void setThemeStyle(UIStyle style) {

    }
}
