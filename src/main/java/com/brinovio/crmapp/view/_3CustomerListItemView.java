/*
 * Binds a CustomerListItem3ViewData to an expandable customer row. refreshView hands the holder to
 * an embedded BottomView and shows or hides it by isShow, swapping the more icon to match. It then
 * sets name, mobile, divider, ownership-dependent visibility and the time hint, restoring the
 * paddings saved in init when needed. Clicks on the content area go to the IActionListener and
 * then to the ICustomerItemViewListener. Clicks on the more button and BottomView events go only
 * to the ICustomerItemViewListener, which setListener supplies.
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
import com.brinovio.crmapp.ui.customer.view.BottomView;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.CustomerItemViewListenerHost;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

/**
 * 客户列表项
 */
public class _3CustomerListItemView extends RelativeLayout implements View.OnClickListener, ItemViewBinder,CustomerItemViewListenerHost {

    private String TAG = "_3CustomerListItemView";
    private ImageView btnMore;//更多按钮
    private View line;//线
    private LinearLayout llMore;//下面那一部分
    private RelativeLayout rlBtnMore;//更多按钮
    private RelativeLayout rlContent;//内容，点击事后
    private TextView tvMobile;//手机号
    private int[] mobilePadding;//手机号原始内边距
    private TextView tvName;//姓名
    private int[] namePadding;//姓名原始内边距
    private TextView tvTimeDescription;//时间提示
    private CRMViewUtils.ItemHolder mItemHolder;//用来传递点击事件

    private TextView tvIsConcerned;
    private BottomView bottomView;
    private IActionListener listener;
    /**
     * Receives content, more, follow-up, mobile and bottom-panel events; while it is null those
     * events are dropped.
     */
    ICustomerItemViewListener customerItemViewListener;

    public _3CustomerListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_3_customer_list_item, this);
        tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        mobilePadding = new int[]{tvMobile.getPaddingLeft(), tvMobile.getPaddingTop(), tvMobile.getPaddingRight(), tvMobile.getPaddingBottom()};
        tvName = (TextView) view.findViewById(R.id.tv_name);
        namePadding = new int[]{tvName.getPaddingLeft(), tvName.getPaddingTop(), tvName.getPaddingRight(), tvName.getPaddingBottom()};
        tvIsConcerned = (TextView) view.findViewById(R.id.tv_isConcerned);
        line = view.findViewById(R.id.line);
        tvTimeDescription = (TextView) view.findViewById(R.id.tv_time_description);
        btnMore = (ImageView) view.findViewById(R.id.btn_more);
        rlBtnMore = (RelativeLayout) view.findViewById(R.id.rl_btn_more);
        llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        bottomView = (BottomView) findViewById(R.id.bottom_view);
        bottomView.setLineGone();
        // bottomViewListener is already assigned here: field initializers run after super(context)
        // and before the constructor calls init, even though the field is declared further down.
        bottomView.setBottomViewListener(bottomViewListener);
        rlContent.setOnClickListener(this);
        rlBtnMore.setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void setData(CRMViewUtils.ItemHolder itemHolder) {
        if (itemHolder != null && itemHolder.data != null && itemHolder.data instanceof CustomerListItem3ViewData) {
            mItemHolder = itemHolder;
            mData = (CustomerListItem3ViewData) mItemHolder.data;
            refreshView();
        }
    }

    private CustomerListItem3ViewData mData;

    private void refreshView() {
        if (mData != null) {

            // The panel gets the whole holder before its visibility is decided.
            bottomView.setData(mItemHolder);

            // isShow gives the expanded state: panel visible with the pressed icon, or panel gone
            // with the normal icon.
            if(mData.isShow){
                bottomView.setVisibility(VISIBLE);
                btnMore.setImageResource(R.drawable.customer_item_more_click);
            }else{
                bottomView.setVisibility(GONE);
                btnMore.setImageResource(R.drawable.customer_item_more_normal);
            }
            if (!mData.showMore) {
                rlBtnMore.setVisibility(View.GONE);

            } else {
                rlBtnMore.setVisibility(View.VISIBLE);
                // The concern entry is updated only while the more button is shown; with showMore
                // false the panel keeps its previous concern setting.
                if (!mData.showConcern) {
                    bottomView.setConcernGone();
                } else {
                    bottomView.setConcernVisible();
                }
            }
            if (!StringUtils.isEmpty(mData.customerName)) {
                tvName.setText(mData.customerName);
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_242424));
            } else {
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
                // This runs after the showMore branch, so a row not owned ends with the more
                // button INVISIBLE whatever showMore says, while an owned row keeps the visibility
                // showMore set.
                rlBtnMore.setVisibility(INVISIBLE);//更多按钮隐藏
                tvName.setPadding(0,0,0,0);
            } else {
                tvMobile.setVisibility(VISIBLE);
                // Restores the name padding saved in init, so a reused view does not keep the
                // zeroed padding.
                tvName.setPadding(namePadding[0], namePadding[1], namePadding[2], namePadding[3]);
            }

            if (!StringUtils.isEmpty(mData.timeDescription)) {
                tvTimeDescription.setVisibility(VISIBLE);
                tvTimeDescription.setText(mData.timeDescription);
                // A non-empty timeDescription zeroes the mobile padding; an empty one restores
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
                // mData is read here, so a click needs bound data; a row not owned shows a toast
                // and stops before any listener.
                if(mData.isWeOwn!=1){
                    ToastUtils.showToast(getContext(), "您的客户已回收，请关注其他跟进的客户吧！",false);
                    return;
                }
                if (mItemHolder != null && listener != null && !StringUtils.isEmpty(mData.customerId)) {
                    listener.onViewActionClick(mItemHolder.action, v, mData);
                    // onContentClick runs only after the IActionListener, and only under the same
                    // conditions: a bound holder, a set listener and a non-empty customerId.
                    if(customerItemViewListener!=null){
                        customerItemViewListener.onContentClick(mData);
                    }
                }
                break;
            case R.id.rl_btn_more:
                // The more button goes straight to customerItemViewListener, without the ownership
                // check used for content clicks.
                if(customerItemViewListener!=null){
                    customerItemViewListener.onMoreClick(mData);
                }

                break;
        }
    }
    /**
     * Bridges BottomView events to customerItemViewListener.
     */
    private IBottomViewListener bottomViewListener = new IBottomViewListener() {
        @Override
        public void onItemChanged(CRMViewUtils.ItemHolder itemHolder) {
            if (customerItemViewListener != null) {
                // Forwards the holder that BottomView reports, unchanged.
                customerItemViewListener.onItemAction(itemHolder);
            }
        }

        @Override
        public void onFollowUpClick() {
            if (customerItemViewListener != null) {
                // A follow-up click is reported upward as a more click with the bound data.
                customerItemViewListener.onMoreClick(mData);
            }
        }

        // A mobile click is reported as a more click, the same as onFollowUpClick.
        @Override
        public void onMobileClick() {
            if (customerItemViewListener != null) {
                customerItemViewListener.onMoreClick(mData);
            }
        }

    };

    @Override
    public void setListener(ICustomerItemViewListener customerItemViewListener) {
        this.customerItemViewListener = customerItemViewListener;
    }
}
