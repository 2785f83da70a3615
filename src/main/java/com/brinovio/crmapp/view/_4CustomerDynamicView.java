/*
 * Shows a CustomerDetailListItem4ViewData as a dynamic row: the time, HTML-rendered content and a
 * bottom line that showGap controls. setData stores the holder and data and calls refreshView. A
 * click on the row reports the holder's action to the IActionListener.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerDetailListItem4ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _4CustomerDynamicView extends RelativeLayout implements View.OnClickListener, ItemViewBinder {

    private static final String TAG = _4CustomerDynamicView.class.getSimpleName();

    private IActionListener mActionListener;
    private CustomerDetailListItem4ViewData mDatas;
    private CRMViewUtils.ItemHolder mItemHolder;
    private TextView tvContent;
    private TextView tvTime;
    private View vBottomLine;

    public _4CustomerDynamicView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_4_customer_dynamic,this);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        vBottomLine = view.findViewById(R.id.vBottomLine);
        setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        mActionListener = listener;
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder itemHolder) {
        // Null holders and other data types are ignored, and the previous display stays.
        if (itemHolder != null && itemHolder.data != null && itemHolder.data instanceof CustomerDetailListItem4ViewData) {
            mItemHolder = itemHolder;
            mDatas = (CustomerDetailListItem4ViewData)itemHolder.data;
            refreshView();
        }
    }

    private void refreshView() {
        if(mDatas!=null){

            tvTime.setText(TextFormatter.valueOrDash(mDatas.time));
            // Content is passed through TextFormatter.valueOrDash and then parsed with
            // Html.fromHtml, so markup in it is rendered as styled text.
            tvContent.setText(Html.fromHtml(TextFormatter.valueOrDash(mDatas.content)));
            if(mDatas.showGap) {
                vBottomLine.setVisibility(VISIBLE);
            }else{
                // INVISIBLE rather than GONE, so the line keeps its space and the row height is
                // the same either way.
                vBottomLine.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // A click also needs a non-null action; the row itself is passed as the source, with the
        // holder's raw data.
        if (mActionListener != null && mItemHolder != null && mItemHolder.action != null) {
            mActionListener.onViewActionClick(mItemHolder.action,this,mItemHolder.data);
        }

    }
}
