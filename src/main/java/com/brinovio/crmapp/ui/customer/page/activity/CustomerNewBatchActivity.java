/*
 * Shows a list for a new customer batch, driven by the messageId and type jump parameters.
 * onCreate binds the views, then initArgs reads the parameters, then initData uses them. That
 * order is required because initData picks the title from type and passes both values to
 * CustomerNewBatchController before loading. The controller fills the MListView it gets through
 * getListView, reports its states through controllerListener, and is told when the page is
 * destroyed.
 */
package com.brinovio.crmapp.ui.customer.page.activity;

import android.os.Bundle;
import android.view.View;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.customer.controller.CustomerNewBatchController;
import com.brinovio.zcmalllib.view.mlistview.MListView;

/**
 * description：新增批次
 */

public class CustomerNewBatchActivity extends BaseActivity{
    private CommonTipsView tipsView;

    private MListView listView;

    private CustomerNewBatchController controller;
    private String messageId;

    /**
     * A non-empty value switches the title and is also forwarded to the controller.
     */
    private String type;
    private TitleView titleView;

    private CustomerNewBatchController.NewBatchPageView controllerListener = new CustomerNewBatchController.NewBatchPageView() {
        @Override
        public void showLoading() {
            tipsView.showLoadingView();
        }

        @Override
        public void hideLoading() {
            tipsView.hideLoadingView();
        }

        @Override
        public void showError(int id, String message) {
            tipsView.showErrorView(message, id);
        }

        @Override
        public void showEmpty() {
            tipsView.showEmpty();
        }

        @Override
        public MListView getListView() {
            return listView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_batch_customer);
        initViews();
        initArgs();
        initData();
    }

    private void initViews() {
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        listView = (MListView) findViewById(R.id.lv_listview);
        titleView = (TitleView) findViewById(R.id.title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is created in onCreate, so it is set by the time onDestroy runs and can
        // release whatever it holds.
        controller.onDestroy();
    }

    private void initData() {

        // An empty or null type keeps the title from the layout; any other value shows the
        // deal_customer title.
        if(!StringUtils.isEmpty(type)){
            titleView.setTitle(getString(R.string.deal_customer));
        }

        // Makes the title bar's left button close this page.
        titleView.setLeftToBack(this);
        controller = new CustomerNewBatchController(this,controllerListener);
        // Both parameters are set before load, so the first request already has them.
        controller.setMessageId(messageId);
        controller.setType(type);
        controller.load();

        // Tapping the tips view in an error or empty state runs the load again.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.load();
            }
        });

    }

    private void initArgs() {
        messageId = getJumpParam("messageId");
        type  = getJumpParam("type");
    }
}
