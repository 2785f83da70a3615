/*
 * Shows one customer's activity feed inside a scrollable layout, with the list loaded by a
 * CustomerDynamicController. newInstance puts the customer and column ids into the arguments; the
 * first onCreateView inflates the view, reads those ids and starts the controller's first load.
 * The controller drives the list and tips view through the callback object, and a tap on the tips
 * view or a CustomerFollowEvent on the EventBus loads again. The root view is built once and
 * reused when the view is created again.
 */
package com.brinovio.crmapp.ui.customer.page.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.entity.eventbus.CustomerFollowEvent;
import com.brinovio.crmapp.ui.customer.controller.CustomerDynamicController;
import com.brinovio.crmapp.ui.workspace.view.MyListView;
import com.brinovio.utils.LogHelper;

import de.greenrobot.event.EventBus;

public class CustomerDynamicFragment extends BaseScrollableFragment {
    private static final String TAG = CustomerDynamicFragment.class.getSimpleName();

    private static final String customerIdKey = "BUNDLE_CUSTOMER_ID";
    private static final String columnIdKey = "BUNDLE_COLUMN_ID";

    private View rootView;
    private MyListView listView;
    private CommonTipsView tipsView;
    private CustomerDynamicController controller;

    private String customerId;
    private String columnId;
    /**
     * Reads listView and tipsView only when the controller calls back, so the callback can be made
     * before the views exist as long as no call comes before initViews.
     */
    private CustomerDynamicController.DynamicPageView controllerCallback = new CustomerDynamicController.DynamicPageView() {

        @Override
        public MyListView getListView() {
            return listView;
        }

        @Override
        public void showLoading() {
            tipsView.showLoadingView();
        }

        @Override
        public void hideLoading() {
            tipsView.hideLoadingView();
        }

        @Override
        public void showNoMore() {
            // Used for the empty state, showing a picture and two lines of text.
            tipsView.showEmpty(R.drawable.empty_customer_dynamic, "暂无客户动态", "请及时跟进");
        }

        @Override
        public void showError(int error) {
            tipsView.showErrorView(error);
        }

        @Override
        public void showErrorMessage(String message, int error) {
            tipsView.showErrorView(message, error);
        }
    };

    public static CustomerDynamicFragment newInstance(String customerId, String columnId){
        CustomerDynamicFragment fragment = new CustomerDynamicFragment();

        Bundle bundle = new Bundle();
        bundle.putString(customerIdKey, customerId);
        bundle.putString(columnIdKey, columnId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only once per fragment instance, and the order matters: views first
        // because the callback uses them, then the ids, then the controller, which takes the ids
        // and loads at once.
        if(rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_customer_dynamic, null);
            initViews();
            initArguments();
            initController();
        }else{
            // A reused root view may still be attached to its old parent, and Android lets a view
            // have only one parent, so it is detached before it is returned.
            ViewParent viewParent = rootView.getParent();
            if(viewParent != null && viewParent instanceof ViewGroup){
                ((ViewGroup) viewParent).removeView(rootView);
            }
        }

        // Registers on each onCreateView and unregisters in onDestroyView, so each register is
        // paired with one unregister.
        EventBus.getDefault().register(this);

        return rootView;
    }

    private void initViews() {
        listView = (MyListView) rootView.findViewById(R.id.lv_listview);
        tipsView = (CommonTipsView) rootView.findViewById(R.id.tip_view);
        tipsView.setSpecifyLayout();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if(bundle != null){
            String columnId = bundle.getString(columnIdKey);
            if(!StringUtils.isEmpty(columnId)) {
                this.columnId = columnId;
            }else {
                // A missing or empty column id becomes "", while a missing customer id stays null.
                this.columnId = "";
            }

            String customerId = bundle.getString(customerIdKey);
            if(!StringUtils.isEmpty(customerId)) {
                this.customerId = customerId;
            }
        }

    }

    private void initController() {
        controller = new CustomerDynamicController(getActivity(), controllerCallback);

        LogHelper.logInfo(TAG, "customerId:"+customerId+"      columnId:"+columnId);

        controller.setCustomerId(customerId);
        controller.setColumnId(columnId);

        controller.load();

        // A tap on the tips view, such as on the error screen, runs the same load again.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                controller.load();
            }
        });
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    /**
     * With EventBus, a public method named onEvent receives posts of its parameter type; any
     * customer follow event reloads the feed.
     */
    public void onEvent(CustomerFollowEvent followEvent){
        controller.load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
