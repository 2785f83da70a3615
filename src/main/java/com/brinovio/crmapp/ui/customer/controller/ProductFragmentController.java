/*
 * Drives a customer list screen whose contents are split into columns. It loads the column list
 * with CustomerColumnRequest, shows the column at currentIndex, and lets the user switch columns
 * through a ColumnPopWindow. Each column gets its own CustomerListController, cached by column id.
 * The current one acts as the MListView's adapter and receives the refresh, load-more, sort and
 * filter events forwarded from the views. Loading, empty and error states from both the column
 * request and the list controllers go to ProductFragmentView. onDestroy must be called to release
 * the cached list controllers.
 */
package com.brinovio.crmapp.ui.customer.controller;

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
import com.brinovio.crmapp.ui.customer.model.CustomerColumnRequest;
import com.brinovio.crmapp.ui.customer.view.CustomerSortAndFilterView;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFragmentController implements View.OnClickListener, BaseModel.IModelListener, ColumnPopWindow.IColumnPopWindowListener, MListView.IListViewListener {
    private static final String TAG = "ProductFragmentController";
    private Context context;
    private ProductFragmentView view;
    /**
     * Picks which column is shown after the columns load. Nothing here changes it, so it always
     * picks the first.
     */
    private int currentIndex = 0;
    private CustomerColumnRequest model;
    private List<ColumnItemData> columnItems;
    private CustomerListController currentController;
    /**
     * Keyed by column id, and nothing here removes entries. Switching back to a column reuses its
     * controller and the data already loaded.
     */
    private HashMap<String, CustomerListController> controllerCache = new HashMap<String, CustomerListController>();

    public ProductFragmentController(Context context, ProductFragmentView view) {
        this.context = context;
        this.view = view;
        // The two listener fields declared further down are instance initializers. They run before
        // this constructor body, so bindListeners already sees them non-null.
        bindListeners();
    }

    /**
     * 设置监听器
     */
    private void bindListeners() {
        model = new CustomerColumnRequest();
        model.addListener(this);
        view.getListView().setListViewListener(this);
        view.getColumnTitleView().setOnClickListener(this);
        view.getColumnSwitchView().setOnClickListener(this);
        view.getSortAndFilterView().setSortAndFilterViewListener(sortAndFilterListener);
    }


    public void refresh() {
        // Before any column is shown, a refresh means loading the column list. Afterwards it
        // reloads only the current column's list.
        if (currentController == null) {
            model.load();
        } else {
            currentController.onRefresh();
        }
    }

    public void onDestroy() {
        // Every controller created in onColumnSelected is stored in the cache, so this loop
        // reaches each of them.
        for (CustomerListController controller : controllerCache.values()) {
            controller.onDestroy();
        }
    }

    @Override
    public void onRefresh() {
        if (currentController != null) {
            currentController.onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (currentController != null) {
            currentController.onLoadMore();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String message, boolean isEmpty, boolean isRefresh, boolean isloadMore) {
        // Only status 1 is treated as success. Any other status is passed unchanged, with its
        // message, to showError.
        if (status == 1 && !isEmpty) {
            columnItems = this.model.getColumns();
            // Reselecting after a reload picks index 0 again. If that id is already cached, its
            // existing controller is reused without a new load.
            onColumnSelected(columnItems.get(currentIndex));
        } else if (status == 1 && isEmpty) {
            view.showEmpty();
        } else {
            view.showError(status, message);
        }
    }

    @Override
    public void onColumnSelected(ColumnItemData data) {
        if (data != null) {
            view.getColumnTitleView().setText(data.getName());
            // The sort label returns to the default customer_sort text on every column switch,
            // including a switch to a cached controller.
            view.getSortAndFilterView().setSortName(context.getResources().getString(R.string.customer_sort));

            //缓存列表控制器
            CustomerListController controller = controllerCache.get(data.getId());
            if (controller == null) {
                controller = new CustomerListController(context, listControllerListener, data);
                controllerCache.put(data.getId(), controller);
                // Only a newly created controller loads here. Cached ones keep whatever they
                // already hold.
                controller.load();
            }

            currentController = controller;
            // The list controller is the list's adapter, so setting it on every switch swaps the
            // rows shown.
            view.getListView().setAdapter(currentController);
        }
    }

    public void hideBottomView() {
        if (currentController != null) {
            currentController.hideBottomView();
        }
    }

    //列表控制器页面
    private CustomerListController.ListPageView listControllerListener = new CustomerListController.ListPageView() {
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
        public void showError(int status, String message) {
            view.showError(status, message);
        }

        @Override
        public MListView getListView() {
            return view.getListView();
        }
    };

    //筛选排序
    private CustomerSortAndFilterView.ISortAndFilterViewListener sortAndFilterListener = new CustomerSortAndFilterView.ISortAndFilterViewListener() {
        @Override
        public void onFilterApplied(Map<String, String> selectedFilters) {
            // Sort and filter actions made before any column is selected are dropped, and the two
            // getters below return null in that state.
            if (currentController != null)
                currentController.filter(selectedFilters);
        }

        @Override
        public void onSortSelected(SortItemData sortItem) {
            if (currentController != null)
                currentController.sort(sortItem);
        }

        @Override
        public List<SortItemData> getSortItems() {
            return currentController != null ? currentController.getSortData() : null;
        }

        @Override
        public List<FilterPanelData> getFilterPanels() {
            return currentController != null ? currentController.getFilterData() : null;
        }

        @Override
        public void onSortPopupShown() {
            view.onSortPopupShown();
        }

        @Override
        public void onSortPopupDismissed() {
            view.onSortPopupDismissed();
        }
    };

    @Override
    public void onClick(View v) {
        // The title and the switch view open the same popup. columnItems stays null until the
        // first successful column load.
        if (v.getId() == view.getColumnTitleView().getId() || v.getId() == view.getColumnSwitchView().getId()) {
            showColumnPopup(columnItems);
        }
    }

    /**
     * 显示栏目筛选页面
     */
    private void showColumnPopup(List<ColumnItemData> items) {
        if (!StringUtils.isEmpty(items)) {
            ColumnPopWindow popupwindow = new ColumnPopWindow(context, this, items);
            LogHelper.logInfo(TAG, "ScreenWidth = " + ScreenUtils.getScreenWidth(context) + "popWindosWidth = " + popupwindow.getWidth() / 2);
            // Example: screen width 1080 and popup width 600 give xoff 540 − 300 = 240. With a
            // 200-wide title the x offset passed below is 100 − 240 = −140.
            int xoff = ScreenUtils.getScreenWidth(context) / 2 - popupwindow.getWidth() / 2;
            // The −4 y offset lifts the popup 4 pixels up against the title.
            popupwindow.showAsDropDown(view.getColumnTitleView(), view.getColumnTitleView().getWidth() / 2 - xoff, -4);
        }
    }

    public interface ProductFragmentView {
        TextView getColumnTitleView();

        View getColumnSwitchView();

        MListView getListView();

        CustomerSortAndFilterView getSortAndFilterView();

        void showError(int status, String message);

        void showLoading();

        void hideLoading();

        void onSortPopupShown();

        void onSortPopupDismissed();

        void showEmpty();
    }
}
