/*
 * Shows a customer-service message row as two texts, each with an optional hex colour from
 * MessageCustomerServiceZ3ViewData. A tap anywhere on the row forwards the holder's action and the
 * data to the injected IActionListener. setData ignores holders whose data has another type, and
 * the row then keeps its previous content.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.MessageCustomerServiceZ3ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _34MessageCustomerServiceView extends RelativeLayout implements View.OnClickListener,
        ItemViewBinder {
    private Context mContext;
    private TextView tvLeft;
    private TextView tvRight;
    private IActionListener listener;
    private MessageCustomerServiceZ3ViewData mData;
    private CRMViewUtils.ItemHolder mItemHolder;
    /**
     * Text colours from the inflated layout, kept so that later binds without a colour can return
     * to them.
     */
    private ColorStateList mLeftDefaultColor;
    private ColorStateList mRightDefaultColor;

    public _34MessageCustomerServiceView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_34_message_customer_service, this);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        // Captured once, right after inflation, because after the first coloured bind the
        // TextViews no longer hold the layout's colours.
        mLeftDefaultColor = tvLeft.getTextColors();
        mRightDefaultColor = tvRight.getTextColors();

        setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if (holder == null || holder.data == null) {
            return;
        }

        if (holder.data instanceof MessageCustomerServiceZ3ViewData) {
            mData = (MessageCustomerServiceZ3ViewData) holder.data;
            mItemHolder = holder;
            refreshView();
        }
    }

    private void refreshView() {
        if (mData == null) {
            return;
        }

        tvLeft.setText(mData.leftValue);
        // Colors are hex digits without '#'. An empty color restores the layout's default text
        // color.
        if (!StringUtils.isEmpty(mData.leftValueColor)) {
            tvLeft.setTextColor(Color.parseColor("#" + mData.leftValueColor));
        } else {
            tvLeft.setTextColor(mLeftDefaultColor);
        }

        tvRight.setText(mData.rightValue);
        if (!StringUtils.isEmpty(mData.rightValueColor)) {
            tvRight.setTextColor(Color.parseColor("#" + mData.rightValueColor));
        } else {
            tvRight.setTextColor(mRightDefaultColor);
        }
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    @Override
    public void onClick(View v) {
        // Taps before setData or setOnActionListener are ignored; mData needs no separate check
        // because it is assigned together with mItemHolder.
        if (mItemHolder != null && listener != null) {
            listener.onViewActionClick(mItemHolder.action, v, mData);
        }
    }
}
