/*
 * Builds the customer home screen and hands its views to ProductFragmentController through an
 * anonymous ProductFragmentView. onCreateView inflates the layout, finds the views, creates the
 * controller and starts the first refresh. The controller then drives the loading, error, empty
 * and sort-popup states back through the callback. The add button opens AddCustomerPopWindow
 * aligned under the header, and the search button jumps to customer search. Hiding the page and
 * destroying the view are both passed on to the controller.
 */
package com.brinovio.crmapp.ui.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseFragment;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.business.jump.JumpActions;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.customer.PopupWindow.AddCustomerPopWindow;
import com.brinovio.crmapp.ui.customer.controller.ProductFragmentController;
import com.brinovio.crmapp.ui.customer.view.CustomerSortAndFilterView;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

/**
 *@description 客户首页页面
 */
public class CustomerListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = CustomerListFragment.class.getSimpleName();

    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView addButton;
    private ImageView searchButton;
    private RelativeLayout titleBar;
    private MListView listView;
    private CommonTipsView tipsView;
    private ProductFragmentController controller;
    private CustomerSortAndFilterView sortAndFilterView;
    private TextView bgView;   // dialog消失控件
    private RelativeLayout topLayout; // 头部布局

    /**
     * Each getter returns a field set in initViews. initViews runs before initData creates the
     * controller, so the controller never sees these fields unassigned.
     */
    private ProductFragmentController.ProductFragmentView viewCallback = new ProductFragmentController.ProductFragmentView() {
        @Override
        public View getColumnSwitchView() {
            return titleBar;
        }

        @Override
        public MListView getListView() {
            return listView;
        }

        @Override
        public TextView getColumnTitleView() {
            return titleView;
        }

        @Override
        public CustomerSortAndFilterView getSortAndFilterView() {
            return sortAndFilterView;
        }

        @Override
        public void showLoading() {
            LogHelper.logInfo(TAG, "showLoading");
            tipsView.showLoadingView();
        }

        @Override
        public void hideLoading() {
            tipsView.hideLoadingView();
            LogHelper.logInfo(TAG, "hideLoading");
        }

        @Override
        public void showError(int errorCode, String message) {
            // The tips view takes the message first and the code second, the reverse of this
            // callback's order.
            tipsView.showErrorView(message, errorCode);
        }

        @Override
        public void showEmpty() {
            tipsView.showEmpty();
        }

        @Override
        public void onSortPopupShown() {
            // bgView is shown only while the sort popup is open, and hidden again when it
            // closes.
            bgView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSortPopupDismissed() {
            bgView.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) View.inflate(getContext(), R.layout.fragment_customer, null);
        initViews();
        // initViews must come first, because initData uses sortAndFilterView and both buttons, and
        // the controller reaches the views through viewCallback.
        initData();
        return rootLayout;
    }

    private void initViews() {
        titleView = (TextView) rootLayout.findViewById(R.id.title);
        addButton = (ImageView) rootLayout.findViewById(R.id.add_customer);
        searchButton = (ImageView) rootLayout.findViewById(R.id.search_customer);
        titleBar = (RelativeLayout) rootLayout.findViewById(R.id.rl_title);
        sortAndFilterView = (CustomerSortAndFilterView) rootLayout.findViewById(R.id.sortAndFilterView);
        listView = (MListView) rootLayout.findViewById(R.id.lv_listview);
        bgView = (TextView) rootLayout.findViewById(R.id.view_bg);
        topLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_top);

        initTipsView();
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) rootLayout.findViewById(R.id.tip_view_column);
        // Tapping the tips view retries the list. The controller is created in initData during the
        // same onCreateView call, so it exists before any tap can arrive.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //客户列表重试
                controller.refresh();
                // Loading is shown here straight away rather than only through the controller's
                // showLoading callback.
                tipsView.showLoadingView();
            }
        });
    }

    private void initData() {
        sortAndFilterView.setSortName(getResources().getString(R.string.customer_sort));
        addButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        controller = new ProductFragmentController(getActivity(), viewCallback);
        controller.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_customer:
                showAddPopWindow();
                break;
            case R.id.search_customer:
                JumpActionManager.getInstance().jump(getActivity(), JumpActions.searchCustomAction(""));
                break;
        }
    }

    /**
     * 显示+弹框
     */
    private void showAddPopWindow() {
        AddCustomerPopWindow popWindow = new AddCustomerPopWindow(getActivity());
        // Right-aligns the popup with the add button: x is the button's left position, plus its
        // width, minus the popup width. For example, a button at 900 px that is 100 px wide, with
        // a 750 px popup, gives x = 250. The popup's right edge then meets the button's right edge
        // at 1000. The -4 lifts the popup slightly onto the header.
        int x = (int)addButton.getX() + addButton.getWidth() - popWindow.getWidth();
        popWindow.showAsDropDown(topLayout, x, -4);
    }

    @Override
    public void hidePage() {
        super.hidePage();
        // controller is null only if the page is hidden before onCreateView has run.
        if (controller != null) {
            controller.hideBottomView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No null check is needed here: onDestroyView follows onCreateView, which always creates
        // the controller.
        controller.onDestroy();
    }
}
