/*
 * Shows the customer list for picking and passes the caller's current choice to
 * PickCustomerController. initData wires the back and search buttons and builds the controller
 * with view, which supplies the list and hides the tips view's loading state when a load ends. It
 * then starts loading and sets the preselected id from the jump parameter customerId. Back
 * finishes with no result; search opens the search pick page and closes this one.
 */
package com.brinovio.crmapp.ui.product.appoint.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.business.jump.JumpActions;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.product.appoint.controller.PickCustomerController;
import com.brinovio.zcmalllib.view.mlistview.MListView;

public class PickCustomerActivity extends BaseActivity implements View.OnClickListener{

    private CommonTipsView tipsView;
    private MListView listView;
    private PickCustomerController controller;
    private LinearLayout searchLayout;
    private String curCustomerId;
    /**
     * Only hideLoading and getListView act. The controller reads the list in its constructor, so
     * listView must be found first, which initViews does.
     */
    private PickCustomerController.PickCustomerView view = new PickCustomerController.PickCustomerView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void showError(int errorCode, String msg) {

        }

        @Override
        public void hideLoading() {
            tipsView.hideLoadingView();
        }

        @Override
        public void showNoMoreData() {

        }

        @Override
        public MListView getListView() {
            return listView;
        }
    };
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_customer);
        initViews();
        initData();
    }

    private void initViews() {
        listView = (MListView) findViewById(R.id.lv_listview);
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        backButton = (ImageView) findViewById(R.id.iv_back);
    }

    private void initData() {
        searchLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        controller = new PickCustomerController(this, view);
        controller.load();
        // Setting the id after load has started still works, because the controller reads it when
        // rows are bound rather than when loading starts.
        curCustomerId = getJumpParam("customerId");
        controller.setCurSelectId(curCustomerId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                JumpActionManager.getInstance().jump(this, JumpActions.searchPickCustomerAction());
                // This page finishes without setting a result, so the form's result listener
                // receives a null Intent and keeps its current customer.
                finish();
                break;
        }
    }

}
