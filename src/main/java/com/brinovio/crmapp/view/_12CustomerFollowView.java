/*
 * Shows one read-only key and value pair from CustomerFollow12ViewData, and moves its container
 * down when the data asks for top padding. setData accepts only holders whose data is that type
 * and stores it, then refreshView copies it into the inflated text views. Apart from the text, the
 * container's top margin is the only state it changes.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerFollow12ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _12CustomerFollowView extends RelativeLayout implements ItemViewBinder {
    private TextView tvKey;
    private TextView tvValue;
    private LinearLayout mContainer;
    private CustomerFollow12ViewData mDatas;
    /**
     * Top margin read from the inflated layout in init, so refreshView can put it back when a
     * later item has no top padding.
     */
    private int mDefaultTopMargin;
    public _12CustomerFollowView(Context context) {
        super(context);
        init();
    }


    private void init(){
        View view = inflate(getContext(), R.layout.view_12_customer_follow,this);
        tvKey = (TextView)view.findViewById(R.id.tv_key);
        tvValue = (TextView)view.findViewById(R.id.tv_value);
        mContainer = (LinearLayout)view.findViewById(R.id.container);
        mDefaultTopMargin = ((LayoutParams)mContainer.getLayoutParams()).topMargin;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if (holder != null&&holder.data!=null) {
            if(holder.data instanceof CustomerFollow12ViewData){
                this.mDatas = (CustomerFollow12ViewData) holder.data;
                refreshView();
            }
        }
    }

    private void setPadding(){
        LayoutParams layoutParams = (LayoutParams)mContainer.getLayoutParams();
        // Margins are in pixels: 20 px on top and zero on the other three sides, replacing
        // whatever margins were set before.
        layoutParams.setMargins(0,20,0,0);
        mContainer.setLayoutParams(layoutParams);
    }

    private void refreshView() {
        tvKey.setText(mDatas.key);
        tvValue.setText(mDatas.value);
        if(mDatas.topPadding){
            setPadding();
        }else{
            LayoutParams layoutParams = (LayoutParams)mContainer.getLayoutParams();
            layoutParams.topMargin = mDefaultTopMargin;
            mContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }
}
