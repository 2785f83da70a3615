/*
 * Shows a customer's detail page: a header with the name, location, investment preference and
 * three labelled figures, a tabbed pager inside a scrollable layout, and a bottom action bar.
 * onCreate binds the views, then initData reads customerId from the jump parameters, then
 * initListeners wires the clicks and creates CustomerDetailController and starts the first load.
 * That order matters because the controller receives customerId when it is built. The controller
 * gets the pager, tabs and scrollable layout through controllerListener and pushes the loaded
 * detail back through showDetail. Changes from the bottom bar come back through bottomListener,
 * which stores the new data, posts a CustomerConcernEvent on EventBus and rebinds the bar.
 */
package com.brinovio.crmapp.ui.customer.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.entity.eventbus.CustomerConcernEvent;
import com.brinovio.crmapp.entity.response.CustomerDetailColumnResponse;
import com.brinovio.crmapp.ui.customer.controller.CustomerDetailController;
import com.brinovio.crmapp.ui.customer.view.BottomView;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.IBottomViewListener;
import com.brinovio.utils.LogHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 客户详情页面
 */
public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener{
    private CustomerDetailController controller;
    private CommonTipsView tipsView;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private ScrollableLayout scrollableLayout;
    private ImageView backView;
    private TextView editView;
    private TextView nameView;
    private TextView locationView;
    private TextView investmentView;

    private TextView leftValueView;
    private TextView leftNameView;
    private TextView middleValueView;
    private TextView middleNameView;
    private TextView rightValueView;
    private TextView rightNameView;

    /**
     * Updated only by the bottom bar's onItemChanged callback; showDetail does not write to this
     * field.
     */
    private CustomerDetailColumnResponse.CustomerDetailColumnResponseData detailData;
    private BottomView bottomView;
    private ImageView localIconView;
    /**
     * Read from the jump parameters in initData and passed once to the controller in
     * initListeners.
     */
    private String customerId;

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        initViews();
        initData();
        initListeners();
    }

    /**
     * Passes the page's container views to the controller and shows each controller state on the
     * tips view or the header.
     */
    private CustomerDetailController.CustomerDetailView controllerListener = new CustomerDetailController.CustomerDetailView() {

        @Override
        public ViewPager getViewPager() {
            return viewPager;
        }

        @Override
        public SmartTabLayout getTabLayout() {
            return tabLayout;
        }

        @Override
        public ScrollableLayout getScrollableLayout() {
            return scrollableLayout;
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
        public void showEmpty() {
            tipsView.showEmpty();
        }

        @Override
        public void showErrorCode(int errorCode) {
            tipsView.showErrorView(errorCode);
        }

        @Override
        public void showError(String message, int errorCode) {
            tipsView.showErrorView(message, errorCode);
        }

        @Override
        public void showDetail(CustomerDetailColumnResponse.CustomerDetailColumnResponseData detailData) {
            // The detail is wrapped in an ItemHolder, the same holder type the bottom bar later
            // returns in onItemChanged, so both directions share one data shape.
            CRMViewUtils.ItemHolder holder = new CRMViewUtils.ItemHolder();
            holder.data = detailData;
            bottomView.setData(holder);


            // A missing name shows the default name resource and also turns the name text white. A
            // present name is shown as it is.
            if(StringUtils.isEmpty(detailData.customerName)){
                nameView.setText(R.string.default_name_value);
                nameView.setTextColor(ContextCompat.getColor(CustomerDetailActivity.this,R.color.white));
            } else {
                nameView.setText(detailData.customerName);
            }

            // Every remaining header field goes through TextFormatter.valueOrDash, so all of these
            // slots are filled by one rule whether or not the server sent a value.
            locationView.setText(TextFormatter.valueOrDash(detailData.customerLocation));

            investmentView.setText(TextFormatter.valueOrDash(detailData.investmentPreference));
            leftNameView.setText(TextFormatter.valueOrDash(detailData.leftName));
            leftValueView.setText(TextFormatter.valueOrDash(detailData.leftValue));
            middleNameView.setText(TextFormatter.valueOrDash(detailData.middleName));
            middleValueView.setText(TextFormatter.valueOrDash(detailData.middleValue));
            rightNameView.setText(TextFormatter.valueOrDash(detailData.rightName));

            rightValueView.setText(TextFormatter.valueOrDash(detailData.rightValue));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    private IBottomViewListener bottomListener = new IBottomViewListener() {
        @Override
        public void onFollowUpClick() {

        }

        // A null holder or null data does nothing. Otherwise the new data replaces detailData, a
        // CustomerConcernEvent is posted so that other EventBus subscribers can react, and the
        // bottom bar is rebound with the same holder.
        @Override
        public void onItemChanged(CRMViewUtils.ItemHolder holder) {
            if(holder != null){

                // The cast requires holder.data to be a CustomerDetailColumnResponseData; any
                // other type throws ClassCastException here.
                detailData = (CustomerDetailColumnResponse.CustomerDetailColumnResponseData) holder.data;

                if(detailData!=null){
                    de.greenrobot.event.EventBus.getDefault().post(new CustomerConcernEvent());
                    bottomView.setData(holder);
                }
            }
        }

        @Override
        public void onMobileClick() {

        }
    };

    private void initViews() {
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        backView = (ImageView) findViewById(R.id.ivBack);
        editView = (TextView) findViewById(R.id.tvEdit);
        nameView = (TextView) findViewById(R.id.tv_name);
        locationView = (TextView) findViewById(R.id.tv_loacl);
        investmentView = (TextView) findViewById(R.id.tv_investment_preference);
        leftValueView = (TextView) findViewById(R.id.left_value);
        leftNameView = (TextView) findViewById(R.id.left_name);
        middleValueView = (TextView) findViewById(R.id.middle_value);
        middleNameView = (TextView) findViewById(R.id.middle_name);
        rightValueView = (TextView) findViewById(R.id.right_value);
        rightNameView = (TextView) findViewById(R.id.right_name);
        bottomView = (BottomView) findViewById(R.id.bottom_view);
        localIconView = (ImageView) findViewById(R.id.iv_local_icon);
    }


    private void initData() {
        // The value is passed on as it is, including null, to the controller in initListeners.
        customerId = getJumpParam("customerId");
    }

    /**
     * Besides wiring the clicks, this method creates the controller and starts the first load. It
     * therefore has to run after initViews and initData.
     */
    private void initListeners() {
        bottomView.setBottomViewListener(bottomListener);
        backView.setOnClickListener(this);
        editView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        controller = new CustomerDetailController(this, controllerListener);
        controller.setCustomerId(customerId);
        controller.reload();
        // The tips view covers the error and empty states, so tapping it retries the load.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.reload();
            }
        });

        bottomView.setContentBackground(R.color.white_95);
    }

    /**
     * Back finishes the page, edit hands off to the controller, and tapping the name finishes with
     * result code 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                this.finish();
                break;
            case R.id.tvEdit:
                controller.openEdit();
                break;
            case R.id.tv_name:

                LogHelper.logInfo("CustomerDetailActivity","点击了");

                // Result code 2 is set without a data intent, so the caller only sees the code.
                this.setResult(2);
                this.finish();

                break;
            default:
                break;
        }
    }
}
