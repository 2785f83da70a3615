/*
 * Renders a customer-activity message row: a time, a content line built from a format template
 * with a highlighted inserted value, an optional arrow, and a list of key/value attribute rows
 * built in code. setData keeps the holder and its MessageCustomerDynamicZ4ViewData, and
 * refreshView redraws everything from them. A tap registers activityForResult with the hosting
 * BaseActivity and then passes the holder's action to the IActionListener, and a later result with
 * request code 1 asks the message item listener to refresh. mContext must therefore be a
 * BaseActivity, and getTimeStamp expects bound data.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.ActivityResultListener;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.MessageCustomerDynamicZ4ViewData;
import com.brinovio.crmapp.ui.message.controller.MessageListController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

public class _35MessageCustomerDynamicView extends RelativeLayout implements View.OnClickListener, MessageListController.TimeStampProvider,
        MessageItemView, ItemViewBinder {
    private Context mContext;
    //日期
    private TextView tvTime;
    //内容
    private TextView tvContent;

    private ImageView ivArrow;
    private LinearLayout llAttr;

    private IMessageItemViewListener messageItemViewListener;

    private IActionListener listener;
    private MessageCustomerDynamicZ4ViewData mData;
    private CRMViewUtils.ItemHolder mItemHolder;

    //名字属性的长度
    public static final int FIX_MAX_LENGHT = 5;

    public _35MessageCustomerDynamicView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_35_message_customer_dynamic, this);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        llAttr = (LinearLayout) view.findViewById(R.id.ll_attr);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);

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

        if (holder.data instanceof MessageCustomerDynamicZ4ViewData) {
            mItemHolder = holder;
            mData = (MessageCustomerDynamicZ4ViewData) holder.data;
            refreshView();
        }
    }

    private void refreshView() {
        if (mData == null) {
            return;
        }

        tvTime.setText(mData.time);
        if (mData.hasArrow) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(mData.messageContent)) {
            if (!StringUtils.isEmpty(mData.messagefixContent) && mData.messagefixContent.length() > FIX_MAX_LENGHT) {
                LogHelper.logInfo("_35MessageCustomerDynamicView", "messagefixContent = " + mData.messagefixContent + "  length = " + mData.messagefixContent.length());
                // The cut value is written back into mData, so it stays shortened for later binds
                // of the same data.
                mData.messagefixContent = mData.messagefixContent.substring(0, FIX_MAX_LENGHT);
            }


            // The template's %s receives the value after it passes through
            // TextFormatter.valueOrDash.
            String content = String.format(mData.messageContent, TextFormatter.valueOrDash(mData.messagefixContent));

            SpannableString spannableString = new SpannableString(content);
            // %s is replaced by the inserted text, so that text starts at this index in the
            // formatted string. The span covers its length. For example, "X%s done" with "Li"
            // gives [1,3).
            int index = mData.messageContent.indexOf("%s");

            // Colouring needs a color, a value and a %s placeholder; otherwise the text is shown
            // plain.
            if (!StringUtils.isEmpty(mData.messagefixContentColor) && !StringUtils.isEmpty(mData.messagefixContent) && index >= 0) {
                // A readStatus of 2 replaces the data's colour with a fixed one; any other status
                // uses messagefixContentColor.
                if (mData.readStatus == 2) {
                    LogHelper.logInfo("_35MessageCustomerDynamicView", "已读,改变字体颜色");
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ABC3E8")), index, index + mData.messagefixContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + mData.messagefixContentColor)), index, index + mData.messagefixContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }

            tvContent.setText(spannableString);
        } else {
            // An empty template clears the text, so a reused view does not keep an earlier
            // message.
            tvContent.setText("");
        }

        // Old rows are removed first, so rebinding a reused view does not append to the rows of an
        // earlier bind.
        llAttr.removeAllViews();
        if (!StringUtils.isEmpty(mData.attrList)) {
            for (int i = 0; i < mData.attrList.size(); i++) {
                // Each attribute becomes a LinearLayout in its default horizontal orientation,
                // holding a key TextView and then a value TextView; each colour is applied only
                // when given.
                LinearLayout child = new LinearLayout(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every row gets a px_24 top margin, and the last row also gets a px_34 bottom
                // margin, so with three attributes only the third has both.
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
                TextView tvKey = new TextView(getContext());
                tvKey.setText(mData.attrList.get(i).key);
                if (!StringUtils.isEmpty(mData.attrList.get(i).keyColor)) {
                    tvKey.setTextColor(Color.parseColor("#" + mData.attrList.get(i).keyColor));
                }
                child.addView(tvKey);


                TextView tvValue = new TextView(getContext());
                tvValue.setText(mData.attrList.get(i).value);

                if (!StringUtils.isEmpty(mData.attrList.get(i).valueColor)) {
                    tvValue.setTextColor(Color.parseColor("#" + mData.attrList.get(i).valueColor));
                }
                child.addView(tvValue);

                if (i == mData.attrList.size() - 1) {
                    params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.px_34);

                }
                child.setLayoutParams(params);
                llAttr.addView(child);
            }
        }
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    @Override
    public void onClick(View v) {
        // Registration comes before the action is dispatched, so a result from anything that
        // action starts finds the listener already in place.
        if (mItemHolder != null && listener != null) {
            ((BaseActivity)mContext).addActivityResultListener(activityForResult);
            listener.onViewActionClick(mItemHolder.action, v, mData);
        }
    }

    @Override
    public String getTimeStamp() {
        return mData.timeStamp;
    }

    @Override
    public void setOnMessageItemViewListener(IMessageItemViewListener messageItemViewListener) {

        // This listener is used only by activityForResult and must be set before a result with
        // request code 1 arrives.
        this.messageItemViewListener = messageItemViewListener;
    }

    /**
     * Removes itself on the first result it receives, whatever the request code, so each tap's
     * registration serves one result; only request code 1 triggers onRefreshView.
     */
    ActivityResultListener activityForResult = new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogHelper.logInfo("_27MessageListItemView", "entry onActivityResult");
            ((BaseActivity) mContext).removeActivityResultListener(this);
            if (requestCode == 1) {
                messageItemViewListener.onRefreshView();
            }

        }
    };
}
