/*
 * Adapter for one product column's list. It owns a ProductListModel, asks it for pages, and turns
 * the loaded template items into ItemHolder rows that drive the list's item views. Results come
 * back in onLoadFinish, which in every case stops the list's refresh and load-more indicators. It
 * updates the tips view and redraws only while showsAdapter reports this adapter as the list's. A
 * customer-concern event on the event bus makes the model refresh, so onDestroy must be called to
 * unregister it. Sort, filter and refresh turn off needFilterInfo before asking again.
 */
package com.brinovio.crmapp.ui.product.list.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovio.crmapp.common.utils.ListViewUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.eventbus.CustomerConcernEvent;
import com.brinovio.crmapp.entity.middleclass.ColumnItemData;
import com.brinovio.crmapp.entity.middleclass.FilterPanelData;
import com.brinovio.crmapp.entity.middleclass.SortItemData;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.view.CustomerSortAndFilterView;
import com.brinovio.crmapp.ui.product.list.model.ProductListModel;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 产品列表的Controller
 */
public class ProductListController extends BaseAdapter implements BaseModel.IModelListener, IActionListener {

    private static final String TAG = ProductListController.class.getSimpleName();

    private ProductListModel productListModel;

    /**
     * Column whose products are listed; its id is copied into the model on load().
     */
    private ColumnItemData columnData;

    /**
     * Rows shown by the adapter, rebuilt from the model's view items after each load with errno 1.
     */
    private List<CRMViewUtils.ItemHolder> mData = new ArrayList<>();

    private ProductListView mPageView;

    /**
     * The shared list view taken from the page view at construction.
     */
    private MListView listView;

    private Context mContext;

    public ProductListController(Context context, ProductListView pageView, ColumnItemData columnData) {
        this.mContext = context;
        this.mPageView = pageView;
        this.columnData = columnData;

        init();
    }

    /**
     * Registers with the default event bus here, so each instance stays subscribed until
     * onDestroy.
     */
    private void init() {
        productListModel = new ProductListModel();
        productListModel.addListener(this);
        listView = mPageView.getListView();
        EventBus.getDefault().register(this);
    }


    /**
     * Only swaps the stored column; the model keeps its old id until the next load() copies the
     * new one over.
     */
    public void setCustomerTypeItemData(ColumnItemData data) {
        LogHelper.logInfo("CustomerListController", "data.id = " + data.getId());
        columnData = data;
        LogHelper.logInfo("CustomerListController", "columnData.id = " + columnData.getId());
    }


    /**
     * 客户关注event
     */
    public void onEvent(CustomerConcernEvent event) {
        // EventBus calls onEvent by name for each posted CustomerConcernEvent; the model is asked
        // to refresh and keeps its current column, sort and filters.
        LogHelper.logInfo("CustomerListController", "接收到event事件,刷新列表 ");
        productListModel.refresh();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the live row list, not a copy; the parent controller checks it to decide whether a
     * cached controller can be reused.
     */
    public List<CRMViewUtils.ItemHolder> getData() {
        return mData;
    }

    /**
     * 加载数据
     */
    public void load() {
        // The tips view shows loading before the column id is handed to the model and the first
        // request starts.
        mPageView.showLoading();
        LogHelper.logInfo(TAG, "开始加载列表的数据columnData.getId()" + columnData.getId());
        if (columnData != null) {
            productListModel.setColumnId(columnData.getId());
            productListModel.load();
        }
    }

    public void onRefresh() {
        // Pull to refresh keeps the sort and filters but asks the server not to send the filter
        // options again.
        productListModel.setNeedFilterInfo(false);
        productListModel.refresh();
    }

    @Override
    public void onViewActionClick(Action action, View v, Object obj) {
        // The context is cast to Activity, so this controller must be built with an Activity
        // context, as the parent is through getActivity().
        JumpActionManager.getInstance().jump((Activity) mContext, action);
    }

    public void onLoadMore() {
        productListModel.loadNextPage();

    }

    @Override
    public void onLoadFinish(BaseModel model, int errno, String errMsg, boolean refresh,
                             boolean fromCache, boolean stateChanged) {
        LogHelper.logInfo("CustomerListController", "onLoadFinish");
        // When showsAdapter reports false, a successful load still replaces the rows and the
        // indicators are stopped, but the tips view, sort bar and redraw are skipped; the new rows
        // appear once this adapter is set on the list again.
        if (!ListViewUtils.showsAdapter(listView, this)) {
            if (errno == 1) {
                mData.clear();
                mData.addAll(CRMViewUtils.toItemHolders(productListModel.getViewItems()));
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }
        // From here on this adapter is the one on screen, so the tips view, sort bar and list
        // state are updated.
        mPageView.hideLoading();
        if (errno == 1) {
            mPageView.getSortFilterView().setVisibility(View.VISIBLE);
            mData.clear();
            mData.addAll(CRMViewUtils.toItemHolders(productListModel.getViewItems()));
            if (StringUtils.isEmpty(mData)) {
                mPageView.showEmpty();
            }
        } else if (errno != -2) {
            mData.clear();
            LogHelper.logInfo("CustomerListController", "即将回调onError");
            mPageView.showError(errno, errMsg);
        }
        // stateChanged false marks the list as having no more data; true clears that mark.
        if (stateChanged) {
            listView.hasNoData(false);
        } else {
            listView.hasNoData(true);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(true);
        this.notifyDataSetChanged();
    }

    /**
     * 排序
     *
     * @param sortItemData 排序数据
     */
    public void sort(SortItemData sortItemData) {
        // Filter options are not requested again; the new sort item is sent with every later
        // request, including refreshes and event reloads.
        productListModel.setNeedFilterInfo(false);
        productListModel.setSortItem(sortItemData);
        mPageView.showLoading();
        productListModel.refresh();
    }

    /**
     * 筛选
     *
     * @param selectedFilterData 筛选内容
     */
    public void filter(Map<String, String> selectedFilterData) {
        // Replaces all earlier filters with the given map; an empty or null map removes filtering.
        productListModel.setNeedFilterInfo(false);
        productListModel.applyFilters(selectedFilterData);
        mPageView.showLoading();
        productListModel.refresh();
    }


    @Override
    public int getCount() {
        // StringUtils.isEmpty covers the empty list, so an adapter without rows reports 0.
        return StringUtils.isEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public CRMViewUtils.ItemHolder getItem(int i) {
        return StringUtils.isEmpty(mData) ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every viewType an ItemHolder can carry, or a recycled view of one type could
        // be handed to a row of another.
        return ECRMViewType.getTypeCount();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CRMViewUtils.ItemHolder itemHolder = getItem(i);
        View view = convertView;
        if (view == null) {
            // Only new views are built here. Recycled views match their row because
            // getItemViewType reports each row's viewType, and every view is cast to
            // ItemViewBinder to receive its data and this action listener.
            view = CRMViewUtils.createItemView(itemHolder.viewType, mContext);
        }
        ((ItemViewBinder) view).setData(itemHolder);
        ((ItemViewBinder) view).setOnActionListener(this);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmpty(mData) ? super.getItemViewType(position) : mData.get(position).viewType;
    }

    /**
     * 得到排序数据
     *
     * @return 排序数据
     */
    public List<SortItemData> getSortData() {
        return productListModel.getSortItems();
    }

    /**
     * 得到筛选数据
     *
     * @return 筛选数据
     */
    public List<FilterPanelData> getFilterData() {
        return productListModel.getFilterItems();
    }

    /**
     * What a list controller needs from its host: the tips view states, the shared list and the
     * sort bar it shows after a successful load.
     */
    public interface ProductListView {

        void showLoading();

        void showError(int errCode, String errMsg);

        void hideLoading();

        void showEmpty();

        MListView getListView();

        CustomerSortAndFilterView getSortFilterView();
    }
}
