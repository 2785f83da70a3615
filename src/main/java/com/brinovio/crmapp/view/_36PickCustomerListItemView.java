/*
 * Binds a CustomerListItem3ViewData to a pick-list row. setData accepts the holder only when its
 * data has that type, stores it and calls refreshView, which sets the check mark, name, mobile,
 * divider and time hint from the data. Rows whose isWeOwn is not 1 hide the mobile and the more
 * button and drop the name padding. The paddings captured in init put the layout back when the
 * same view is rebound to an owned customer. A click on the content area is forwarded to the
 * IActionListener given through setOnActionListener, with the holder's action and the data.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.CustomerItemViewListenerHost;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

/**
 * 客户列表项
 */
public class _36PickCustomerListItemView extends RelativeLayout implements View.OnClickListener, ItemViewBinder,CustomerItemViewListenerHost {

    private String TAG = "_3CustomerListItemView";
    private ImageView btnCheck;//复选框按钮
    private View line;//线
    private LinearLayout llMore;//下面那一部分
    private RelativeLayout rlBtnMore;//更多按钮
    private RelativeLayout rlContent;//内容，点击事后
    private TextView tvMobile;//手机号
    private TextView tvName;//姓名
    private TextView tvTimeDescription;//时间提示
    private CRMViewUtils.ItemHolder mItemHolder;//用来传递点击事件
    /**
     * Captured once in init, before refreshView can zero them, in left, top, right, bottom order
     * to match the setPadding calls that restore them.
     */
    private int[] namePadding;//姓名原始内边距
    private int[] mobilePadding;//手机号原始内边距

    private IActionListener listener;



    public _36PickCustomerListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_36_pick_customer_list_item, this);
        tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        namePadding = new int[]{tvName.getPaddingLeft(), tvName.getPaddingTop(), tvName.getPaddingRight(), tvName.getPaddingBottom()};
        mobilePadding = new int[]{tvMobile.getPaddingLeft(), tvMobile.getPaddingTop(), tvMobile.getPaddingRight(), tvMobile.getPaddingBottom()};
        line = view.findViewById(R.id.line);
        tvTimeDescription = (TextView) view.findViewById(R.id.tv_time_description);
        btnCheck = (ImageView) view.findViewById(R.id.btn_check);
        rlBtnMore = (RelativeLayout) view.findViewById(R.id.rl_btn_more);
        llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlContent.setOnClickListener(this);
        rlBtnMore.setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void setData(CRMViewUtils.ItemHolder itemHolder) {
        // Null holders, null data and other data types are ignored, so the previous binding and
        // display stay in place.
        if (itemHolder != null && itemHolder.data != null && itemHolder.data instanceof CustomerListItem3ViewData) {
            mItemHolder = itemHolder;
            mData = (CustomerListItem3ViewData) mItemHolder.data;
            refreshView();
        }
    }

    private CustomerListItem3ViewData mData;

    private void refreshView() {
        if (mData != null) {
            // Every flag sets visibility in both directions because the view may be rebound to
            // another row; a state not set here would carry over from the earlier item.
            if (mData.isCheck) {
                btnCheck.setVisibility(VISIBLE);
            } else {
                btnCheck.setVisibility(GONE);
            }
            if (!StringUtils.isEmpty(mData.customerName)) {
                tvName.setText(mData.customerName);
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_242424));
            } else {
                // A null or empty name shows the default_name_value string in the lighter colour
                // resource.
                tvName.setText(getResources().getString(R.string.default_name_value));
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_242424_40));
            }
            tvMobile.setText(mData.customerMobile);

            if (mData.showGap) {
                line.setVisibility(VISIBLE);
            } else {
                line.setVisibility(GONE);
            }

            if(mData.isWeOwn!=1) {//如果客户不是我的客户，
                tvMobile.setVisibility(GONE);//手机号隐藏
                rlBtnMore.setVisibility(INVISIBLE);//更多按钮隐藏
                // With the mobile gone, the name loses its padding; the else branch puts back the
                // values saved in init.
                tvName.setPadding(0,0,0,0);
            } else {
                tvMobile.setVisibility(VISIBLE);
                rlBtnMore.setVisibility(VISIBLE);
                tvName.setPadding(namePadding[0], namePadding[1], namePadding[2], namePadding[3]);
            }

            if (!StringUtils.isEmpty(mData.timeDescription)) {
                tvTimeDescription.setVisibility(VISIBLE);
                tvTimeDescription.setText(mData.timeDescription);
                // The time hint and the mobile padding exclude each other: a non-empty
                // timeDescription leaves tvMobile at 0,0,0,0, and an empty one restores
                // mobilePadding.
                tvMobile.setPadding(0,0,0,0);
            } else {
                tvTimeDescription.setVisibility(GONE);
                tvMobile.setPadding(mobilePadding[0], mobilePadding[1], mobilePadding[2], mobilePadding[3]);
            }
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void onClick(View v) {
        LogHelper.logInfo(TAG, "onclick");
        switch (v.getId()) {
            case R.id.rl_content:
                // mData is read here, so a click is expected only after setData has bound data; a
                // row not owned shows a toast and returns before the listener is reached.
                if(mData.isWeOwn!=1){
                    ToastUtils.showToast(getContext(), "您的客户已回收，请关注其他跟进的客户吧！",false);
                    return;
                }
                // The action is forwarded only when a holder is bound, a listener is set and the
                // customer id is non-empty.
                if (mItemHolder != null && listener != null && !StringUtils.isEmpty(mData.customerId)) {
                    listener.onViewActionClick(mItemHolder.action, v, mData);
                }
                break;
        }
    }

    @Override
    public void setListener(ICustomerItemViewListener listener) {

    }
}
