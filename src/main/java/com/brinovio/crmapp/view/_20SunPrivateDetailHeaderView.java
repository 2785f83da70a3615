/*
 * Binds a SunPrivateDetailHeadPViewData item into a header of three name/value columns plus a
 * bottom pair. The constructor inflates the layout and looks up the views once. setData accepts
 * only payloads of that type, stores the payload in mData and calls refreshView. refreshView
 * writes each column through TextFormatter.valueOrDash and hands the bottom pair to a
 * DeployableView kept in mContainer.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.common.view.widget.DeployableView;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.SunPrivateDetailHeadPViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 此类描述的是:CRM 产品详情头部数据信息 20
 * */
public class _20SunPrivateDetailHeaderView extends RelativeLayout implements ItemViewBinder{

    private TextView tvLeftName;

    private TextView tvLeftValue;

    private TextView tvMiddleName;

    private TextView tvMiddleValue;

    private TextView tvRightName;

    private TextView tvRightValue;
    
    private LinearLayout mContainer;

    /**
     * Last accepted payload. It stays null until setData gets one of the right type, and
     * refreshView does nothing while it is null.
     */
    private SunPrivateDetailHeadPViewData mData;

    private DeployableView mBottomView;

    public _20SunPrivateDetailHeaderView(Context context) {
        super(context);
        init();
    }
    
    
    public void init (){
        // Inflating with this view as the root attaches the layout to it, so the lookups below
        // search the inflated tree.
        View view = View.inflate(getContext(), R.layout.view_20_sun_private_detail_header, this);
        tvLeftName = (TextView) view.findViewById(R.id.tv_left_name);
        tvLeftValue = (TextView) view.findViewById(R.id.tv_left_value);
        tvMiddleName = (TextView) view.findViewById(R.id.tv_middle_name);
        tvMiddleValue = (TextView) view.findViewById(R.id.tv_middle_value);
        tvRightName = (TextView) view.findViewById(R.id.tv_right_name);
        tvRightValue = (TextView) view.findViewById(R.id.tv_right_value);
        mContainer = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    /**
     * Has no body, so actions from this header are not reported to any listener.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder data) {
        // Items with any other payload type are ignored and leave the current content unchanged.
        if (data != null && data.data != null && data.data instanceof SunPrivateDetailHeadPViewData){
            mData = (SunPrivateDetailHeadPViewData) data.data;
            refreshView();
        }
    }

    public void refreshView(){
        if (mData != null){
            tvLeftName.setText(TextFormatter.valueOrDash(mData.leftName));
            tvLeftValue.setText(TextFormatter.valueOrDash(mData.leftValue));
            tvMiddleName.setText(TextFormatter.valueOrDash(mData.centerName));
            tvMiddleValue.setText(TextFormatter.valueOrDash(mData.centerValue));
            tvRightName.setText(TextFormatter.valueOrDash(mData.rightName));
            tvRightValue.setText(TextFormatter.valueOrDash(mData.rightValue));
            // The bottom name/value pair goes into a DeployableView built on the first refresh.
            // mContainer receives it once, and later refreshes reuse it.
            if (mBottomView == null) {
                mBottomView = new DeployableView(getContext());
                mContainer.addView(mBottomView);
            }
            mBottomView.setData(mData.bottomName , mData.bottomValue);
        }
    }

    /**
     * Has no body, so the style passed in is not applied.
     */
    @Override
    public void setThemeStyle(UIStyle style) {

    }
}
