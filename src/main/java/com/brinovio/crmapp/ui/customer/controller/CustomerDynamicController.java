/*
 * Drives a single customer's activity list. It attaches itself as the adapter of the page's list
 * and asks a CustomerDetailListRequest for items. On each load result it turns the model's view
 * items into row holders, and getView binds them to views from CRMViewUtils. The page view is told
 * about loading, no-more and error states, and row taps go to JumpActionManager. Set the customer
 * and column ids before calling load, because load only refreshes the model with whatever ids it
 * already holds.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.model.base.BaseModel.IModelListener;
import com.brinovio.crmapp.ui.customer.model.CustomerDetailListRequest;
import com.brinovio.crmapp.ui.workspace.view.MyListView;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.CRMViewUtils.ItemHolder;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户动态列表
 */
public class CustomerDynamicController extends BaseAdapter implements IModelListener, IActionListener {

    private static final String TAG = "CustomerDynamicController";
    private Context mContext;
    private List<ItemHolder> mData = new ArrayList<>();
    private DynamicPageView pageview;
    private MyListView mListView;

    private CustomerDetailListRequest customerDynamicModel;
    private String customerId,columnId;

    public CustomerDynamicController(Context mContext, DynamicPageView pageview) {
        this.mContext = mContext;
        this.pageview = pageview;
        init();
    }

    /**
     * The adapter is attached before the model exists. Rows stay empty until onLoadFinish fills
     * mData, so early layout passes see a count of zero.
     */
    private void init() {
        mListView = pageview.getListView();
        mListView.setAdapter(this);

        customerDynamicModel = new CustomerDetailListRequest();
        customerDynamicModel.addListener(this);
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
        customerDynamicModel.setCustomerId(customerId);
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
        customerDynamicModel.setColumnId(columnId);
    }

    /**
     * Shows the spinner first; onLoadFinish hides it whatever the status.
     */
    public void load() {
        pageview.showLoading();
        customerDynamicModel.refresh();
    }

    @Override
    public void onViewActionClick(final Action action, View view, Object data) {
        // mContext must be an Activity, or this cast throws ClassCastException.
        JumpActionManager.getInstance().jump((Activity) mContext, action);
    }

    @Override
    public void onLoadFinish(BaseModel loader, final int status, String message, boolean noData, boolean isRefresh, boolean hasNext) {
        pageview.hideLoading();
        LogHelper.logInfo(TAG, "onLoadFinish");
        // Status 1 means success. A successful empty result keeps the previous rows and only shows
        // the no-more state. Any other status shows the server message when there is one, else a
        // status-based error.
        if (status == 1) {
            if (!noData) {
                mData.clear();
                // Replaces rather than appends: each result rebuilds the whole list from the
                // model's current items.
                mData.addAll(CRMViewUtils.buildItemHolders(customerDynamicModel.getViewItems()));
            } else {
                pageview.showNoMore();
            }
        } else {
            if (!StringUtils.isEmpty(message)) {
                pageview.showErrorMessage(message, status);
            } else {
                pageview.showError(status);
            }
        }
        // Runs on every outcome, so the list redraws after the spinner is hidden.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return StringUtils.isEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public ItemHolder getItem(int position) {
        return StringUtils.isEmpty(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = getItem(position);

        if (convertView == null) {
            // Only a null convertView gets a new view. Because getItemViewType reports each row's
            // type, the ListView hands back recycled views of the same type, so a reused view fits
            // holder's type.
            convertView = CRMViewUtils.createView(holder.viewType,mContext);
        }
        // Views that are not ItemViewBinder are shown without data or action listener.
        if (convertView instanceof ItemViewBinder) {
            ((ItemViewBinder) convertView).setOnActionListener(this);
            ((ItemViewBinder) convertView).setData(holder);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmpty(mData) ? super.getItemViewType(position) : mData.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and this count minus
        // one.
        return ECRMViewType.getTypeCount();
    }

    /*************页面接口*********/
    public interface DynamicPageView {
        /**
         * Must return the list that init takes over as this adapter's host.
         */
        public MyListView getListView();
        public void showLoading();
        public void hideLoading();
        public void showNoMore();
        public void showError(int status);
        public void showErrorMessage(String message, int status);
    }

}
