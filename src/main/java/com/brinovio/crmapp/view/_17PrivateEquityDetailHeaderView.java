/*
 * Header with three name/value columns for a private equity detail page. setData accepts only a
 * holder whose payload is a PrivateEquityDetailHead17ViewData, keeps both the holder and the cast
 * payload, and calls refreshView. refreshView then copies the left, center and right labels and
 * values into six text views. The single-argument constructor inflates the layout and binds those
 * views before any data can arrive.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.PrivateEquityDetailHead17ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _17PrivateEquityDetailHeaderView extends RelativeLayout implements View.OnClickListener,ItemViewBinder {

    private IActionListener mActionListener;
    private CRMViewUtils.ItemHolder mItemHolder;
    /**
     * This is the cast payload from the last matching holder, and refreshView reads only this
     * field.
     */
    private PrivateEquityDetailHead17ViewData mData;

    private TextView tvLeftName;
    private TextView tvLeftValue;
    private TextView tvCenterName;
    private TextView tvCenterValue;
    private TextView tvRightName;
    private TextView tvRightValue;
    private RelativeLayout llContainer;

    public _17PrivateEquityDetailHeaderView(Context context) {
        super(context);
        // init must run before refreshView, because refreshView writes to the text views that init
        // looks up.
        init();
    }

    public _17PrivateEquityDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        // The layout is attached directly under this RelativeLayout, and the six column views are
        // then found in it by id.
        View rootView = View.inflate(getContext(), R.layout.view_17_private_equity_detail_header, this);
        tvLeftName = (TextView)rootView.findViewById(R.id.tv_left_name);
        tvLeftValue = (TextView)rootView.findViewById(R.id.tv_left_value);
        tvCenterName = (TextView)rootView.findViewById(R.id.tv_middle_name);
        tvCenterValue = (TextView)rootView.findViewById(R.id.tv_middle_value);
        tvRightName = (TextView)rootView.findViewById(R.id.tv_right_name);
        tvRightValue = (TextView)rootView.findViewById(R.id.tv_right_value);

        llContainer = (RelativeLayout) rootView.findViewById(R.id.ll_container);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.mActionListener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        // A holder whose payload has another type leaves the previous values showing.
        if(holder != null && holder.data != null && holder.data instanceof PrivateEquityDetailHead17ViewData){
            mItemHolder = holder;
            mData = (PrivateEquityDetailHead17ViewData)mItemHolder.data;
            refreshView();
        }
    }

    private void refreshView(){
        // refreshView writes nothing until a matching payload has arrived.
        if(mData != null){
            tvLeftName.setText(TextFormatter.valueOrDash(mData.leftName));
            tvLeftValue.setText(TextFormatter.valueOrDash(mData.leftValue));
            tvCenterName.setText(TextFormatter.valueOrDash(mData.centerName));
            // The center value is tested with StringUtils.isEmpty and replaced by "--" when that
            // test is true. Every other field instead goes through TextFormatter.valueOrDash.
            tvCenterValue.setText(StringUtils.isEmpty(mData.centerValue) ? "--" : mData.centerValue);
            tvRightName.setText(TextFormatter.valueOrDash(mData.rightName));
            tvRightValue.setText(TextFormatter.valueOrDash(mData.rightValue));
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_container:
                break;
        }
    }
}
