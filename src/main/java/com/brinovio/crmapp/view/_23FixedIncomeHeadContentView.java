/*
 * Renders a grid of values under a fixed-income header from FixedIncomeHeadContent23ViewData,
 * whose values field is a list of rows, each a list of cells. setData accepts only that payload
 * type and calls refreshView. refreshView clears mContainer and adds one horizontal LinearLayout
 * per row, with an equal-width TextView for each cell.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.FixedIncomeHeadContent23ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

import java.util.ArrayList;

/**
 *
 * 此类描述的是: crm 固收头部input
 * */
public class _23FixedIncomeHeadContentView extends RelativeLayout implements ItemViewBinder {

    private LinearLayout mContainer;

    private FixedIncomeHeadContent23ViewData mData;

    public _23FixedIncomeHeadContentView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_23_fixed_income_head_content, this);
        mContainer = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder data) {
        if (data != null && data.data != null && data.data instanceof FixedIncomeHeadContent23ViewData){
            mData = (FixedIncomeHeadContent23ViewData) data.data;
            refreshView();
        }
    }

    public void refreshView(){

        // A null values list also skips the clear below, so the rows built earlier stay in place.
        if (mData != null && mData.values != null){
            mContainer.removeAllViews();

            for (int i = 0; i < mData.values.size(); i ++){
                ArrayList<FixedIncomeHeadContent23ViewData.Value> value = mData.values.get(i);

                // A new LinearLayout is horizontal by default, so the cells of a row sit side by
                // side.
                LinearLayout llContent = new LinearLayout(getContext());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);

                for (int j = 0; j < value.size(); j ++){
                    FixedIncomeHeadContent23ViewData.Value child = value.get(j);

                    // Null cells are skipped, so the remaining cells share the row width; for
                    // example, a row of three with one null shows two halves.
                    if (child == null){
                        continue;
                    }

                    TextView textView = new TextView(getContext());
                    textView.setText(TextFormatter.valueOrDash(child.value));

                    LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
                    childParams.gravity = Gravity.CENTER_VERTICAL;
                    childParams.weight = 1;
                    // Width 0 with weight 1 splits the row evenly among the cells that were added.
                    childParams.width = 0;
                    textView.setGravity(Gravity.CENTER);
                    // setTextSize with a single float uses sp units.
                    textView.setTextSize(17);
                    if (!StringUtils.isEmpty(child.color)){
                        // color is a hex string without the leading '#'; for example, "FF0000"
                        // becomes "#FF0000". A string that Color.parseColor cannot read throws
                        // IllegalArgumentException. An empty color falls back to white.
                        textView.setTextColor(Color.parseColor("#" + child.color));
                    }else{
                        textView.setTextColor(ContextCompat.getColor(getContext() , R.color.white));
                    }
                    textView.setLayoutParams(childParams);

                    llContent.addView(textView);
                }
                // Every row, including the first, gets the px_12 top margin.
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_12);
                llContent.setLayoutParams(params);
                mContainer.addView(llContent);
            }
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }
}
