/*
 * Lists customers so the user can pick one, then returns the choice to the calling Activity. The
 * class is both the model listener and the list adapter. init registers it with PickCustomerModel
 * and hands it to the MListView as adapter and pull listener. load, onRefresh and onLoadMore drive
 * the model, and onLoadFinish rebuilds the row holders and stops the list's indicators. When a
 * row's action fires, onViewActionClick moves the check mark, puts the row's data into the result
 * Intent and finishes the Activity. curSelectId, set by the page, pre-checks the matching row as
 * rows are bound, until the first click.
 */
package com.brinovio.crmapp.ui.product.appoint.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.controller.CustomerListController;
import com.brinovio.crmapp.ui.product.appoint.model.PickCustomerModel;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.ArrayList;
import java.util.List;

public class PickCustomerController extends BaseAdapter implements BaseModel.IModelListener, IActionListener, MListView.IListViewListener{
    private final static String TAG = CustomerListController.class.getSimpleName();

    private Context mContext;
    private List<CRMViewUtils.ItemHolder> mDataList = new ArrayList<>(); //客户列表的数据源
    private String sortId = "";//筛选的分类
    private PickCustomerModel pickCustomerModel;
    private MListView listView;
    private PickCustomerView mPageView;
    /**
     * Holds the customer id to show as checked. It is read in getView and onViewActionClick, not
     * while loading.
     */
    private String curSelectId;
    private String columnId;
    /**
     * Set on the first row click and never cleared. After that, getView stops forcing the
     * curSelectId row to checked.
     */
    private boolean isClickItem;
    private CustomerListItem3ViewData mData;

    public interface PickCustomerView {
        void showLoading();

        void showError(int errorCode, String msg);

        void hideLoading();

        void showNoMoreData();

        MListView getListView();
    }

    public PickCustomerController(Context context, PickCustomerView view) {
        mContext = context;
        mPageView = view;
        init();
    }

    public void setCurSelectId(String curSelectId) {
        this.curSelectId = curSelectId;
    }

    private void init() {
        pickCustomerModel = new PickCustomerModel();
        pickCustomerModel.addListener(this);
        // The list must come from the page before the adapter and listener are attached, so the
        // view's getListView must already return its list when this constructor runs.
        listView = mPageView.getListView();
        listView.setListViewListener(this);
        listView.setAdapter(this);
    }

    public void load() {
        LogHelper.logInfo("CustomerListModel","customerListController load");
        mPageView.showLoading();
        pickCustomerModel.load();
    }

    @Override
    public void onRefresh() {
        LogHelper.logInfo("CustomerListModel", "entry onRefresh");
        pickCustomerModel.refresh();
    }

    @Override
    public void onViewActionClick(Action action, View relatedView, Object data) {
        isClickItem = true;
        Intent intent = new Intent();
        // Stored under the key "data", which the reservation page reads back with
        // getSerializableExtra. The cast assumes the action data is a CustomerListItem3ViewData.
        intent.putExtra("data", (CustomerListItem3ViewData)data);
        // The previously selected row is unchecked by matching its id, because the same holder
        // objects stay in mDataList. The clicked row is checked afterwards.
        for (CRMViewUtils.ItemHolder itemHolder : mDataList) {
            if (itemHolder.data instanceof CustomerListItem3ViewData) {
                if (((CustomerListItem3ViewData) itemHolder.data).customerId.equals(curSelectId)) {

                    ((CustomerListItem3ViewData) itemHolder.data).isCheck = false;
                }
            }
        }
        ((CustomerListItem3ViewData)data).isCheck = true;
        // The list is redrawn, then the Activity closes with result code 1 and the chosen data.
        // The caller checks only that an Intent came back.
        PickCustomerController.this.notifyDataSetChanged();
        ((Activity)mContext).setResult(1, intent);
        ((Activity)mContext).finish();
    }

    @Override
    public void onLoadMore() {
        pickCustomerModel.loadNextPage();
    }


    @Override
    public void onLoadFinish(BaseModel model, int code, String errorString, boolean pageEmpty, boolean unreadItemsOnPage, boolean pageHasData) {
        LogHelper.logInfo("CustomerListController", "onLoadFinish");
        mPageView.hideLoading();
        //完成了请求
        if (code == 1) {
            // On success the whole list is replaced with the model's current customers; nothing is
            // appended here.
            if (!pageEmpty) {
                mDataList = CRMViewUtils.toItemHolders(pickCustomerModel.getCustomers());

            } else {
                mPageView.showNoMoreData();
            }
        } else if (code != -2) {
            LogHelper.logInfo("CustomerListController", "即将回调onError");
            mPageView.showError(code,errorString);
        }

        // The empty state follows pageHasData on every outcome, errors included.
        if (pageHasData) {
            listView.hasNoData(false);

        } else {
            listView.hasNoData(true);

        }
        // Both indicators are stopped and load-more is re-enabled whatever the result, so a failed
        // request does not leave the list spinning.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns zero when isEmptyList reports the list empty. getItem and getItemViewType use
        // the same guard.
        return StringUtils.isEmptyList(mDataList)?0:mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CRMViewUtils.ItemHolder getItem(int position) {
        return StringUtils.isEmptyList(mDataList)?null:mDataList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CRMViewUtils.ItemHolder item = getItem(position);
        View view = null;
        if (convertView == null) {
            // A fresh view is created by type only when nothing is recycled. A recycled
            // convertView is reused as it is, and getItemViewType with getViewTypeCount makes the
            // list hand back a view of the matching type. Every view must implement
            // ItemViewBinder, because it is cast below to bind data and to register this adapter
            // for row actions.
            view = CRMViewUtils.createView(item.viewType, mContext);
        } else {
            view = convertView;
        }
        // Before any click, the row whose id equals curSelectId is forced to checked on every
        // bind. Other rows keep their own isCheck.
        if (item.data instanceof CustomerListItem3ViewData && !isClickItem) {
            if (((CustomerListItem3ViewData) item.data).customerId.equals(curSelectId)) {
                ((CustomerListItem3ViewData) item.data).isCheck = true;
            }
        }
        ((ItemViewBinder) view).setData(item);
        ((ItemViewBinder) view).setOnActionListener(this);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmptyList(mDataList)? super.getItemViewType(position):mDataList.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        // The count comes from ECRMViewType, so every viewType a holder can carry has a recycling
        // slot.
        return ECRMViewType.getTypeCount();
    }
}
