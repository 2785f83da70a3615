/*
 * Footer for one customer item with three tap targets: follow-up, concern toggle and phone.
 * setData takes an ItemHolder, casts its data to BaseCustomerViewData and sets the concern icon
 * and label from isConcern. A follow-up tap jumps to an add-follow action through
 * JumpActionManager. A concern tap hands the holder to a CustomerConcernHelper, which is created
 * on the first tap and reused afterwards. A phone tap shows a confirm dialog; confirming jumps to
 * a follow action of type "follow.type.tel" and opens the dialer. An optional IBottomViewListener
 * hears follow-up and phone taps and is passed on to the concern helper; the hosting Context must
 * be an Activity.
 */
package com.brinovio.crmapp.ui.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.business.jump.JumpActions;
import com.brinovio.crmapp.common.dialog.GeneralDialog;
import com.brinovio.crmapp.common.view.widget.concern.CustomerConcernHelper;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.common.base.BaseCustomerViewData;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.IBottomViewListener;

public class BottomView extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = BottomView.class.getSimpleName();

    private RelativeLayout rlFollow;
    private RelativeLayout rlConcern;
    private RelativeLayout rlMoblie;
    private LinearLayout llContent;
    private View line;
    // 是否关注
    private TextView tvIsConcerned;
    private IBottomViewListener listener;
    private CustomerConcernHelper concernController;
    private ImageView imgConcern;
    private BaseCustomerViewData mData;
    private CRMViewUtils.ItemHolder mItemHolder;

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setData(CRMViewUtils.ItemHolder item) {
        mItemHolder = item;
        // Throws ClassCastException if the holder's data is not a BaseCustomerViewData; a null
        // data leaves mData null and skips the refresh.
        mData = (BaseCustomerViewData) mItemHolder.data;
        if (mData != null) {
            refreshConcernView();
        }
    }

    private void refreshConcernView() {
        // Shows "已关注" (followed) with the concerned icon, or "未关注" (not followed) with the other
        // icon.
        if (mData.isConcern) {
            imgConcern.setImageResource(R.drawable.concerned);
            tvIsConcerned.setText("已关注");
        } else {
            imgConcern.setImageResource(R.drawable.no_concern);
            tvIsConcerned.setText("未关注");
        }
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to BottomView and returns BottomView
        // itself, so the next line sets this view's own layout params. That is also why the plain
        // findViewById for rl_concern finds the same views as view.findViewById.
        View view = View.inflate(getContext(), R.layout.view_customer_item_bottom, this);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        rlFollow = (RelativeLayout) view.findViewById(R.id.rl_follow_up);
        rlConcern = (RelativeLayout) findViewById(R.id.rl_concern);
        rlMoblie = (RelativeLayout) view.findViewById(R.id.rl_mobile);
        llContent = (LinearLayout) view.findViewById(R.id.ll_more);
        line = view.findViewById(R.id.line);
        imgConcern = (ImageView) view.findViewById(R.id.concern_icon);
        tvIsConcerned = (TextView) view.findViewById(R.id.tv_isConcerned);

        rlFollow.setOnClickListener(this);
        rlConcern.setOnClickListener(this);
        rlMoblie.setOnClickListener(this);
    }


    public void setConcernGone() {
        rlConcern.setVisibility(GONE);
    }

    public void setConcernVisible() {
        rlConcern.setVisibility(VISIBLE);
    }

    public void setLineGone() {
        line.setVisibility(GONE);
    }

    public void setLineVisible() {
        line.setVisibility(VISIBLE);
    }

    public void setContentBackground(int resId) {
        llContent.setBackgroundResource(resId);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_follow_up: {
                // instanceof is false when mData is null, that is before setData or when the
                // holder's data was null, so no jump happens then; the listener is still notified.
                if (mData instanceof BaseCustomerViewData) {
                    Action action = JumpActions.addCustomerFollowAction(
                            mData.customerId, mData.customerName, null);
                    // The cast to Activity throws ClassCastException if the view was inflated with
                    // a non-Activity Context.
                    JumpActionManager.getInstance().jump((Activity) getContext(), action);
                }
                if (listener != null) {
                    listener.onFollowUpClick();
                }
                break;
            }
            case R.id.rl_concern: {
                if (concernController == null) {
                    concernController = new CustomerConcernHelper(getContext());
                }
                if (listener != null) {
                    // The helper keeps whatever listener it was last given, so setting a null
                    // listener later does not clear it from the helper.
                    concernController.setBottomViewListener(listener);
                }
                // Passes the whole holder rather than mData; if setData was never called,
                // mItemHolder is null here.
                concernController.toggleConcern(mItemHolder);
                break;
            }
            case R.id.rl_mobile: {
                if (mData instanceof BaseCustomerViewData) {
                    showCallDialog();
                    // Unlike follow-up, the listener here is told only when mData is present.
                    if(listener != null) {
                        listener.onMobileClick();
                    }
                }
                break;
            }
        }
    }

    public void setBottomViewListener(IBottomViewListener listener) {
        this.listener = listener;
    }

    private GeneralDialog generalDialog;
    private void showCallDialog() {
        // The mobile value is turned into text for the dialog message; "取消" (cancel) and "确定"
        // (confirm) are the button labels.
        generalDialog = new GeneralDialog(getContext(), mData.customerMobile + "",
                "取消",
                "确定",
                new GeneralDialog.IGeneralDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm first opens the follow-up screen tagged as a phone follow-up,
                        // then starts ACTION_DIAL, which opens the dialer with the number filled
                        // in and does not place the call itself.
                        Action action = JumpActions.addCustomerFollowAction(
                                mData.customerId, mData.customerName, "follow.type.tel");
                        JumpActionManager.getInstance().jump((Activity) getContext(), action);
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mData.customerMobile));
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        generalDialog.show();
    }
}
