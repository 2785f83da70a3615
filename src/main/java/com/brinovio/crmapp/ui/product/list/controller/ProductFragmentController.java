/*
 * Drives the product screen by loading the product columns through ColumnListModel, opening one of
 * them, and setting a ProductListController for that column as the list view's adapter. One
 * ProductListController is kept per column id in controllerCache, and productListController points
 * at the one currently shown. Pull to refresh, load more, sort and filter are all forwarded to
 * that current controller. Until a column has been opened, productListController is null and
 * refresh() reloads the columns instead. The fragment supplies its widgets through
 * ProductFragmentView, and listCallback passes that same view on to every list controller created
 * here.
 */
package com.brinovio.crmapp.ui.product.list.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.ColumnItemData;
import com.brinovio.crmapp.entity.middleclass.FilterPanelData;
import com.brinovio.crmapp.entity.middleclass.SortItemData;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.PopupWindow.ColumnPopWindow;
import com.brinovio.crmapp.ui.customer.view.CustomerSortAndFilterView;
import com.brinovio.crmapp.ui.product.list.model.ColumnListModel;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品模块Fragment的Controller
 */
public class ProductFragmentController implements View.OnClickListener, BaseModel.IModelListener,
        ColumnPopWindow.IColumnPopWindowListener, MListView.IListViewListener {

    private static final String TAG = "ProductFragmentController";

    private ColumnListModel columnModel;

    /**
     * Column list read from columnModel after a successful load; it stays null until then and is
     * what the title popup offers.
     */
    private List<ColumnItemData> columns;

    private ProductFragmentView view;

    private Context context;

    /**
     * Index into columns of the column opened after the column list loads; nothing here changes
     * it, so the first column is the one picked.
     */
    private int selectedIndex = 0;

    /**
     * List controller of the open column and the adapter currently set on the list view; null
     * until onColumnSelected first runs.
     */
    private ProductListController productListController;

    /**
     * One list controller per column id, so returning to a column that already has rows reuses
     * them without a new request; each entry stays registered with the event bus until onDestroy.
     */
    private HashMap<String, ProductListController> controllerCache = new HashMap<>();

    public ProductFragmentController(Context context, ProductFragmentView view) {
        this.context = context;
        this.view = view;
        bindListeners();
    }

    /**
     * Creates the column model and registers this object for its load results, for the list's
     * refresh and load-more callbacks and for taps on the title; sort and filter events go to
     * sortFilterListener.
     */
    private void bindListeners() {
        columnModel = new ColumnListModel();
        columnModel.addListener(this);
        view.getListView().setListViewListener(this);
        view.getTitleView().setOnClickListener(this);
        view.getTitleLayout().setOnClickListener(this);
        view.getSortFilterView().setSortAndFilterViewListener(sortFilterListener);
    }

    /**
     * Before any column is open this requests the column list, whose result arrives in
     * onLoadFinish; afterwards it refreshes only the open column's products.
     */
    public void refresh() {
        if (productListController == null) {
            columnModel.load();
        } else {
            productListController.onRefresh();
        }
    }

    /**
     * Destroys every cached controller, not only the one shown, so each unregisters from the event
     * bus; call this when the screen goes away.
     */
    public void onDestroy() {
        for (ProductListController item : controllerCache.values()) {
            item.onDestroy();
        }
    }

    /**
     * productListController is null until a column is selected, so a pull to refresh before then
     * loads the columns again.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        // Forwards to the open column's controller, which asks its model for the next page.
        productListController.onLoadMore();
    }

    @Override
    public void onLoadFinish(BaseModel model, int errno, String errMsg, boolean refresh, boolean fromCache, boolean stateChanged) {
        // The loading state is cleared for every outcome before the result is handled.
        view.hideLoading();
        // errno 1 is the only code handled as a result here: with refresh false the loaded columns
        // are taken and the one at selectedIndex is opened, with refresh true the empty state is
        // shown instead; any other errno is shown with its message.
        if (errno == 1) {
            if (!refresh) {
                columns = columnModel.getColumnList();
                onColumnSelected(columns.get(selectedIndex));
            } else {
                view.showEmpty();
            }
        } else {
            view.showError(errno, errMsg);
        }
    }

    /**
     * Null selections are ignored. The title and sort label are reset first, then a controller is
     * chosen for the column id and set as the list's adapter.
     */
    @Override
    public void onColumnSelected(ColumnItemData selectedColumn) {
        if (selectedColumn != null) {
            view.getTitleView().setText(selectedColumn.getName());
            view.getSortFilterView().setSortName(context.getResources().getString(R.string.product_sort));
            ProductListController item = controllerCache.get(selectedColumn.getId());
            // A cached controller is reused as it is only when it already holds rows. One with no
            // rows is destroyed so it stops receiving events, and a new controller replaces it in
            // the cache and starts loading.
            if (item != null && !StringUtils.isEmpty(item.getData())) {
                view.hideLoading();
            } else {
                if (item != null) {
                    item.onDestroy();
                }
                item = new ProductListController(context, listCallback, selectedColumn);
                controllerCache.put(selectedColumn.getId(), item);
                item.load();
            }
            productListController = item;
            view.getListView().setAdapter(productListController);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == view.getTitleView().getId() || v.getId() == view.getTitleLayout().getId()) {
            showColumnPopup(columns);
        }
    }

    private void showColumnPopup(List<ColumnItemData> columns) {
        ColumnPopWindow window = new ColumnPopWindow(context, this, columns);
        LogHelper.logInfo(TAG, "ScreenWidth = " + ScreenUtils.getScreenWidth(context) + "popWindosWidth = " + window.getWidth() / 2);
        // Worked example: screen 1080, popup 400 and title 300 give rightOffset 540 - 200 = 340
        // and an x offset of 150 - 340 = -190; if the title is centred on the screen, this puts
        // the popup's left edge at 200 so the popup is centred too.
        int rightOffset = ScreenUtils.getScreenWidth(context) / 2 - window.getWidth() / 2;
        // The y offset of -4 pulls the popup 4 pixels up over the title's bottom edge.
        window.showAsDropDown(view.getTitleView(), view.getTitleView().getWidth() / 2 - rightOffset, -4);
    }

    /**
     * Callbacks the hosting screen implements so this controller can reach its widgets and switch
     * the tips view between loading, error and empty states; showBackground and hideBackground
     * follow the sort popup.
     */
    public interface ProductFragmentView {

        View getTitleLayout();

        void showError(int errCode, String errMsg);

        MListView getListView();

        TextView getTitleView();

        CustomerSortAndFilterView getSortFilterView();

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showBackground();

        void hideBackground();

    }

    /**
     * Sort and filter choices apply to the open column only; the two getters return null before
     * any column is open, so the bar has no options to show then.
     */
    private CustomerSortAndFilterView.ISortAndFilterViewListener sortFilterListener = new CustomerSortAndFilterView.ISortAndFilterViewListener() {
        @Override
        public void onFilterApplied(Map<String, String> selectedFilterData) {
            productListController.filter(selectedFilterData);
        }

        @Override
        public void onSortSelected(SortItemData sortItemData) {
            productListController.sort(sortItemData);
        }

        @Override
        public List<SortItemData> getSortItems() {
            return productListController != null ? productListController.getSortData() : null;
        }

        @Override
        public List<FilterPanelData> getFilterPanels() {
            return productListController != null ? productListController.getFilterData() : null;
        }

        @Override
        public void onSortPopupShown() {
            view.showBackground();
        }

        @Override
        public void onSortPopupDismissed() {
            view.hideBackground();
        }
    };

    /**
     * Gives each list controller the fragment's own view, so every column shares one list and one
     * tips view for loading, empty and error states.
     */
    private ProductListController.ProductListView listCallback = new ProductListController.ProductListView() {
        @Override
        public void showLoading() {
            view.showLoading();
        }

        @Override
        public void hideLoading() {
            view.hideLoading();
        }

        @Override
        public void showEmpty() {
             view.showEmpty();
        }

        @Override
        public void showError(int errCode, String errMsg) {
            view.showError(errCode, errMsg);
        }

        @Override
        public MListView getListView() {
            return view.getListView();
        }

        @Override
        public CustomerSortAndFilterView getSortFilterView() {
            return view.getSortFilterView();
        }
    };
}
