/*
 * Shows a single clickable "more" line from a TextTipViewData and passes taps on the whole view to
 * an IActionListener. setData stores the holder and the data, and refreshView copies the text into
 * tv_more_net. onClick reports the holder's action together with this view and the data.
 */
package com.brinovio.video.guopeng.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.TextTipViewData;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _66SunPrivateDetailMore extends RelativeLayout implements View.OnClickListener, ItemViewBinder {

    private TextTipViewData mData;
    private TextView tvMoreNet;
    private IActionListener listener;
    private CRMViewUtils.ItemHolder mItemHolder;

    public _66SunPrivateDetailMore(Context context) {
        super(context);
        init();
    }

    /* 初始化View */
    public void init() {
        View view = View.inflate(getContext(), R.layout.view_66_sun_private_detail_more, this);
        tvMoreNet = (TextView) view.findViewById(R.id.tv_more_net);
        // The listener is set on the whole layout, so a tap anywhere on the row counts, not just
        // on the text.
        this.setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder mItemHolder) {
        if (mItemHolder == null || mItemHolder.data == null || !(mItemHolder.data instanceof TextTipViewData)) {
            return;
        }
        this.mItemHolder = mItemHolder;
        mData = (TextTipViewData) mItemHolder.data;
        refreshView();
    }

    public void refreshView() {
        // This depends on a successful setData having set mData. Calling it before then would
        // dereference null.
        tvMoreNet.setText(mData.text);
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    @Override
    public void onClick(View v) {
        // A click is forwarded only when an action exists and a listener is registered. Otherwise
        // taps are silently dropped.
        if (mItemHolder != null && mItemHolder.action != null && listener != null) {
            listener.onViewActionClick(mItemHolder.action, this, mData);
        }
    }
}
