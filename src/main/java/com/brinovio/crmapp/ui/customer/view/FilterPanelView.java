/*
 * One filter section: it inflates a title and an ItemPanel into itself and builds a
 * FilterPanelController. The controller reaches those two views through the mPageView callback and
 * is exposed through getController.
 */
package com.brinovio.crmapp.ui.customer.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.ui.customer.controller.FilterPanelController;
import com.brinovio.utils.LogHelper;

public class FilterPanelView extends RelativeLayout {
    private static final String TAG = FilterPanelView.class.getSimpleName();
    private TextView mTvTitle;
    private ItemPanel mItemPanel;
    private FilterPanelController mController;
    public FilterPanelView(Context context) {
        super(context);
        init();
    }


    private void init() {
        LogHelper.logInfo(TAG,"初始化面板");
        // Attached to this view, so the returned view is FilterPanelView itself.
        View view = View.inflate(getContext(), R.layout.pop_product_filter_panel_item_view, this);
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mItemPanel = (ItemPanel) view.findViewById(R.id.itemPanel);
        // mPageView is a field initializer, so it runs right after super() and before the
        // constructor calls init, and is already set here. The callback reads mItemPanel and
        // mTvTitle when it is called, not when it is created.
        mController = new FilterPanelController(getContext(), mPageView);
    }

    FilterPanelController.FilterPanelCallback mPageView = new FilterPanelController.FilterPanelCallback() {
    @Override
    public ItemPanel getItemPanel() {
        return mItemPanel;
    }

    @Override
    public void setTitle(String key) {
        mTvTitle.setText(key);
    }
};

    public FilterPanelController getController() {
        return mController;
    }
}
