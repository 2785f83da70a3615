/*
 * Shows a payment account block on a private equity detail page: a title, account text and a copy
 * button. setData keeps a PrivateEquityDetailPay18ViewData payload, and refreshView writes its
 * title, button label and account info. Tapping the button puts the payload's copyInfo field on
 * the system clipboard and shows a toast; copyInfo is separate from the displayed payAccountInfo
 * text. The constructor's context is kept for the clipboard service and the toast.
 */
package com.brinovio.crmapp.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.PrivateEquityDetailPay18ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 私募基金详情
 * 付款方式
 */
public class _18PrivateEquityDetailPayInfoView extends RelativeLayout implements View.OnClickListener, ItemViewBinder {

    private PrivateEquityDetailPay18ViewData mData;

    private TextView tvTitle;
    private TextView tvPayInfo;
    private TextView tvCopyInfo;
    /**
     * Context from the constructor, used by onClick to get the clipboard service and to show the
     * toast.
     */
    private Context mContext;

    public _18PrivateEquityDetailPayInfoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View rootView = View.inflate(getContext(), R.layout.view_18_private_equity_detail_pay, this);
        tvTitle = (TextView)rootView.findViewById(R.id.title);
        tvPayInfo = (TextView)rootView.findViewById(R.id.tv_pay_account_info);
        tvCopyInfo = (TextView)rootView.findViewById(R.id.tv_copy_info);
        // Only the copy button gets this view as its click listener, so onClick sees just that id.
        tvCopyInfo.setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if(holder != null && holder.data != null && holder.data instanceof PrivateEquityDetailPay18ViewData){
            // Only the payload is kept; the holder itself is not stored.
            mData = (PrivateEquityDetailPay18ViewData)holder.data;
            refreshView();
        }
    }

    private void refreshView(){
        if(mData != null){
            tvTitle.setText(mData.title);
            tvCopyInfo.setText(mData.bottomButtonTitle);
            tvPayInfo.setText(mData.payAccountInfo);
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_copy_info:
                // android.content.ClipboardManager.setText replaces the current clipboard content
                // with plain text.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                cmb.setText(mData.copyInfo);
                // The toast tells the user that copying succeeded. It is shown right after
                // setText, with no check of the result.
                ToastUtils.showToast(mContext, "复制成功", false);
                break;
        }
    }
}
