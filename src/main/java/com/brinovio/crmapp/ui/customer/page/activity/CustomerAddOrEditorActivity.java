/*
 * Shows a form for adding a new customer or editing an existing one, and picks the mode by whether
 * a "customId" extra is present. The launchers add the id to the intent only when it is non-empty.
 * onCreate binds the views first, then initData reads the id, restyles the header for edit mode,
 * and passes the id to CustomerAddOrEditorController. The controller fills containerLayout and
 * reports loading, error and empty states back through controllerListener. Tapping the tips view
 * calls reload again, and the confirm button calls controller.submit.
 */
package com.brinovio.crmapp.ui.customer.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor6ViewData;
import com.brinovio.crmapp.ui.customer.controller.CustomerAddOrEditorController;

/**
 * description：添加或编辑客户页面
 */

public class CustomerAddOrEditorActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeView;
    private TextView okView;
    private CommonTipsView tipsView;
    private TextView titleView;
    private RelativeLayout topLayout;
    /**
     * Handed to the controller through getContainer, which gives the controller the layout that
     * holds the form rows.
     */
    private LinearLayout containerLayout;
    private CustomerAddOrEditorController controller;
    /**
     * Null or empty means add mode, and non-empty means edit mode; it is read only from the
     * launching intent.
     */
    private String customId;
    /**
     * Callbacks the controller uses to show its state. The controller is created only after
     * initViews, so every view these methods touch is already bound when they run.
     */
    private CustomerAddOrEditorController.CustomerAddOrEditorView controllerListener = new CustomerAddOrEditorController.CustomerAddOrEditorView() {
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
            // The arguments are reordered here: the callback receives (id, message) but passes
            // them to the tips view as (message, id).
            tipsView.showErrorView(message, id);
        }

        @Override
        public LinearLayout getContainer() {
            return containerLayout;
        }

        @Override
        public void onActionClick(Context context, CustomerAddOrEditor6ViewData data) {

        }

        @Override
        public void showNoData() {
            tipsView.showEmpty();
        }
    };

    /**
     * An empty or null id leaves the extra out entirely. For example, start(ctx, "") and
     * start(ctx, null) both give getStringExtra a null value later, so the page opens in add mode.
     */
    public static void start(Context context, String customId) {
        Intent intent = new Intent(context, CustomerAddOrEditorActivity.class);
        if (!StringUtils.isEmpty(customId)) {
            intent.putExtra("customId", customId);
        }
        context.startActivity(intent);
    }


    /**
     * Works like start, except that the caller gets an onActivityResult callback tagged with
     * requestCode when this page finishes.
     */
    public static void startForResult(Activity context, String customId, int requestCode) {
        Intent intent = new Intent(context, CustomerAddOrEditorActivity.class);
        if (!StringUtils.isEmpty(customId)) {
            intent.putExtra("customId", customId);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initViews, because findViewById searches this content
        // view.
        setContentView(R.layout.activity_add_or_editor_customer);
        initViews();
        initData();
    }

    private void initViews() {
        containerLayout = (LinearLayout) findViewById(R.id.container);
        okView = (TextView) findViewById(R.id.tv_ok);
        closeView = (ImageView) findViewById(R.id.iv_close);
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        titleView = (TextView) findViewById(R.id.title);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
    }

    private void initData() {
        customId = getIntent().getStringExtra("customId");

        // Add mode keeps the layout's header look. Edit mode switches to the edit title, a blue
        // header, white title and confirm text, and a different close icon.
        if (StringUtils.isEmpty(customId)) {
            titleView.setText(getResources().getString(R.string.customer_add_title));
        } else {
            titleView.setText(getResources().getString(R.string.customer_editor_title));
            topLayout.setBackgroundResource(R.color.color_46a7f1);
            okView.setTextColor(ContextCompat.getColor(this, R.color.white));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
            closeView.setImageResource(R.drawable.customer_editor_close);
        }

        // setCustomerId is called before reload, so the id is already set when the first load
        // starts.
        controller = new CustomerAddOrEditorController(CustomerAddOrEditorActivity.this, controllerListener);
        controller.setCustomerId(customId);
        controller.reload();

        // The tips view is the visible surface in the error and empty states, so tapping it works
        // as a retry.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.reload();
            }
        });

        okView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close and confirm views are registered with this listener. Close simply
        // finishes the page, and confirm hands the form to the controller.
        switch (v.getId()) {
            case R.id.iv_close:
                this.finish();
                break;

            case R.id.tv_ok:
                controller.submit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void addTestViews(){
        for (int i=0; i<100; i++){
            TextView name = new TextView(this);
            name.setText("测试" +  i);
            containerLayout.addView(name);
        }
    }
}
