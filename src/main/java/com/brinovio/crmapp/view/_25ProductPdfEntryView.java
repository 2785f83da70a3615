/*
 * Renders one product PDF entry from ProductPdfEntryZ44Data: a title, then one tappable row for
 * each non-null sub item. Each row stores its Action as the view tag. The shared onClick reads
 * that tag back, shows a login prompt when no user is logged in, and otherwise passes the action
 * to the listener set through setOnActionListener. The rows are rebuilt every time data is bound.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.login.LoginManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.ProductPdfEntryZ44Data;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 产品PDF数据项
 */
public class _25ProductPdfEntryView extends RelativeLayout implements View.OnClickListener,ItemViewBinder {
    private IActionListener mActionListener;
    private TextView mTvTitle;
    private ProductPdfEntryZ44Data mData;
    /**
     * Kept so mData always comes from the last holder that passed the type check.
     */
    private CRMViewUtils.ItemHolder mItemHolder;
    private LinearLayout mLlContainer;

    public _25ProductPdfEntryView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_25_product_pdf_entry_item, this);
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mLlContainer = (LinearLayout) view.findViewById(R.id.llContainer);
    }
    
    @Override
    public void setOnActionListener(IActionListener listener) {
        mActionListener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        // A null holder, null data or another data type is ignored, and the previous binding stays
        // on screen.
        if (holder != null && holder.data != null && holder.data instanceof ProductPdfEntryZ44Data) {
            mItemHolder = holder;
            mData = (ProductPdfEntryZ44Data) mItemHolder.data;
            refreshView();
        }
    }

    private void refreshView() {
        if (mData != null) {
            mTvTitle.setText(TextFormatter.valueOrDash(mData.title));
            // Clearing first stops rows from an earlier binding from piling up when this view is
            // reused for another item.
            mLlContainer.removeAllViews();
            // When the list counts as empty, only the title is shown.
            if (!StringUtils.isEmpty(mData.list)) {
                for (ProductPdfEntryZ44Data.ItemData subItemData : mData.list) {
                    if (subItemData != null) {
                        View itemView = createItem(subItemData);
                        mLlContainer.addView(itemView);
                    }
                }
            }
        }
    }

    private View createItem(ProductPdfEntryZ44Data.ItemData item) {
        // Inflated with no parent, so LinearLayout params are set below to make each row fill the
        // container's width.
        View contentView = View.inflate(getContext(), R.layout.view_87_product_pdf_entry_item_item, null);
        TextView mTvName = (TextView) contentView.findViewById(R.id.tvName);
        mTvName.setText(TextFormatter.valueOrDash(item.name));
        // The row's Action is stored in the tag so one onClick handler can serve every row without
        // keeping state for each row.
        contentView.setTag(item.action);
        contentView.setOnClickListener(this);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return contentView;
    }

    @Override
    public void setThemeStyle(UIStyle style) {
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // A tag that is null or not an Action makes the tap do nothing.
        if (obj != null && obj instanceof Action) {
            if (!LoginManager.getInstance().isLoggedIn()) {
                ToastUtils.show(R.string.please_login, false);
            } else {
                // With no listener registered, the tap is dropped even when the user is logged in.
                if (mActionListener != null) {
                    Action action = (Action) obj;
                    mActionListener.onViewActionClick(action, v, null);
                }
            }
        }
    }
}
