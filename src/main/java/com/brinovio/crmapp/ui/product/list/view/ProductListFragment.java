/*
 * Hosts the product list screen by inflating the layout, finding its widgets, and creating a
 * ProductFragmentController that drives them through viewCallback. Creating the controller is
 * followed at once by refresh(), which starts the column load. The tips view doubles as a retry
 * button, and the search icon opens the product search. Destroying the view destroys the
 * controller, so every list controller unregisters from the event bus.
 */
package com.brinovio.crmapp.ui.product.list.view;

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
import com.brinovio.crmapp.ui.customer.fragment.CustomerListFragment;
import com.brinovio.crmapp.ui.customer.view.CustomerSortAndFilterView;
import com.brinovio.crmapp.ui.product.list.controller.ProductFragmentController;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

public class ProductListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CustomerListFragment.class.getSimpleName();

    private View rootView;

    private TextView titleView;

    private ImageView searchButton;

    private RelativeLayout titleLayout;

    private CustomerSortAndFilterView sortFilterView;

    private MListView listView;

    private CommonTipsView tipsView;

    private TextView backgroundView;

    private ProductFragmentController controller;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; bindViews must run before initViews, which uses the widgets
        // it finds.
        rootView = View.inflate(getContext(), R.layout.fragment_product, null);
        bindViews();
        initViews();
        return rootView;
    }

    /**
     * 绑定
     */
    private void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.title);
        searchButton = (ImageView) rootView.findViewById(R.id.search_customer);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        sortFilterView = (CustomerSortAndFilterView) rootView.findViewById(R.id.sortAndFilterView);
        listView = (MListView) rootView.findViewById(R.id.lv_listview);
        backgroundView = (TextView) rootView.findViewById(R.id.view_bg);
        bindTipsView();
    }

    private void bindTipsView() {
        //无数据或者错误的提示view
        tipsView = (CommonTipsView) rootView.findViewById(R.id.tip_view_column);
        // A tap on the error or empty tips retries through the controller, reloading the column
        // list if no column is open yet and otherwise the open column, and shows loading
        // meanwhile.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.refresh();
                tipsView.showLoadingView();
            }
        });
    }

    private void initViews() {
        // The controller is built only after the widgets are bound, because its constructor
        // attaches listeners to them.
        sortFilterView.setSortName(getResources().getString(R.string.product_sort));
        searchButton.setOnClickListener(this);
        // getActivity() is passed so list controllers can cast the context to Activity when they
        // jump.
        controller = new ProductFragmentController(getActivity(), viewCallback);
        controller.refresh();
    }

    /**
     * Maps the controller's requests onto this screen's widgets; loading, error and empty all go
     * through the one tips view.
     */
    private ProductFragmentController.ProductFragmentView viewCallback = new ProductFragmentController.ProductFragmentView() {

        @Override
        public View getTitleLayout() {
            return titleLayout;
        }

        @Override
        public MListView getListView() {
            return listView;
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public CustomerSortAndFilterView getSortFilterView() {
            return sortFilterView;
        }

        @Override
        public void showLoading() {
            tipsView.showLoadingView();
        }

        @Override
        public void hideLoading() {
            tipsView.hideLoadingView();
            LogHelper.logInfo(TAG, "hideLoading");
        }

        @Override
        public void showError(int errCode, String errMsg) {
            tipsView.showErrorView(errMsg, errCode);
        }

        @Override
        public void showEmpty() {
            tipsView.showEmpty();
        }

        @Override
        public void showBackground() {
            // backgroundView is visible while the sort popup is open and is hidden with GONE
            // afterwards so it takes no space.
            backgroundView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideBackground() {
            backgroundView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_customer:// 点击了搜索
                // Opens the product search through the shared jump manager.
                JumpActionManager.getInstance().jump(getActivity(), JumpActions.searchProductAction());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys every cached list controller so none stays registered with the event bus after
        // the view is gone.
        controller.onDestroy();
    }
}
