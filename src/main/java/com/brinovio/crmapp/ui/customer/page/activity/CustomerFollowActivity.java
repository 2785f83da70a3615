/*
 * Hosts the screen for adding a follow-up record to a customer. onCreate binds the close, confirm,
 * tips and container views, and then initData reads customerId and customerName from the jump
 * parameters. Those values go to CustomerFollowController, which loads the form into the container
 * and reports loading, error and empty states through controllerListener. Tapping the tips view
 * runs load again, and confirm calls controller.submit.
 */
package com.brinovio.crmapp.ui.customer.page.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.customer.controller.CustomerFollowController;

/**
 * description：新增跟进
 */

public class CustomerFollowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound to the close icon; tapping it finishes the page.
     */
    private ImageView iconView;
    private TextView okView;
    private CommonTipsView tipsView;
    private LinearLayout container;
    private CustomerFollowController controller;

    /**
     * Gives the controller the container to fill and shows each state it reports on the tips view.
     * The reordered showError arguments match the tips view's (message, id) signature.
     */
    private CustomerFollowController.CustomerFollowView controllerListener = new CustomerFollowController.CustomerFollowView() {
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
        public LinearLayout getContainer() {
            return container;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_follow);
        initViews();
        initData();
    }

    private void initViews() {
         iconView = (ImageView) findViewById(R.id.iv_close);
         okView = (TextView) findViewById(R.id.tv_ok);
         tipsView = (CommonTipsView) findViewById(R.id.tip_view);
         container = (LinearLayout) findViewById(R.id.container);
    }

    private void initData() {
        iconView.setOnClickListener(this);
        okView.setOnClickListener(this);

        String customerId = getJumpParam("customerId");
        String customerName = getJumpParam("customerName");

        controller = new CustomerFollowController(this,controllerListener);
        controller.setCustomerId(customerId);
        // The customer name is passed to the controller as the follow content, after the id and
        // before the first load.
        controller.setFollowContent(customerName);
        controller.load();

        // Tapping the tips view while it shows an error or empty state runs the load again.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.load();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only close and confirm are registered here: close finishes the page without saving, and
        // confirm hands the entry to the controller.
        switch (v.getId()){
            case R.id.iv_close:
                this.finish();
                break;
            case R.id.tv_ok:

                controller.submit();

                break;
        }
    }
}
