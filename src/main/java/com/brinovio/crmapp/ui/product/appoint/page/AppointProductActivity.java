/*
 * Hosts the product reservation form. It reads the product from the launching Intent, lets the
 * user pick a customer and a pay date, checks the inputs and hands them to
 * AppointProductController for submission. A customer can arrive in two ways: through the activity
 * result of the pick page or through a PickCustomerEvent on the default EventBus. Both store it in
 * selectedCustomer and show its name. The pay date is held by the controller, which writes it into
 * the pay time label this page exposes through payView. Validation reads the labels' text, so the
 * placeholder string also serves as the not-chosen marker.
 */
package com.brinovio.crmapp.ui.product.appoint.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.ActivityResultListener;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.business.jump.JumpActions;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.entity.eventbus.PickCustomerEvent;
import com.brinovio.crmapp.ui.product.appoint.controller.AppointProductController;
import com.brinovio.utils.LogHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AppointProductActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout customerLayout;
    private TextView customerNameView;
    private RelativeLayout payTimeLayout;
    private TextView payTimeView;
    private EditText moneyEdit;
    private EditText remarkEdit;
    private ImageView closeButton;
    private AppointProductController presenter;
    private String productId;
    private String productName;
    private String productType;
    private TextView submitView;
    private TextView productNameView;
    private CustomerListItem3ViewData selectedCustomer;
    /**
     * Only getPayTimeView does anything. The controller asks for it once in its constructor, so
     * payTimeView must be found before the controller is built, which the order initViews then
     * initData ensures.
     */
    private AppointProductController.AppointView payView = new AppointProductController.AppointView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showNoMoreData() {

        }

        @Override
        public void showError(int errorCode, String errorMsg) {

        }

        @Override
        public TextView getPayTimeView() {
            return payTimeView;
        }
    };
    ActivityResultListener resultListener = new ActivityResultListener() {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogHelper.logInfo("AppointProductActivity", "entry onActivityResult");
            // The listener removes itself on each result, so onClick adds it again before every
            // launch of the pick page.
            removeActivityResultListener(this);
            // A null Intent, as when the pick page finishes without setting a result, leaves the
            // current customer in place.
            if (data == null) {
                return;
            }
            // The key "data" and the Serializable form match what the pick controller puts into
            // its result Intent.
            selectedCustomer = (CustomerListItem3ViewData) data.getSerializableExtra("data");
            LogHelper.logInfo("AppointProductActivity", selectedCustomer.customerName);
            customerNameView.setText(selectedCustomer.customerName);
            customerNameView.setTextColor(ContextCompat.getColor(AppointProductActivity.this, R.color.color_242424));
        }
    };

    /**
     * The three extras are read back under the same keys in initData; a missing one arrives as
     * null.
     */
    public static void start(Context context, String productId, String productType, String productName) {
        Intent intent = new Intent(context, AppointProductActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productType", productType);
        intent.putExtra("productName", productName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before initData, which both fills them and builds the controller
        // that reads payTimeView.
        setContentView(R.layout.activity_appoint_product);
        initViews();
        initData();
    }

    private void initViews() {
        customerLayout = (LinearLayout) findViewById(R.id.ll_pick);
        customerNameView = (TextView) findViewById(R.id.tv_customer_name);
        payTimeLayout = (RelativeLayout) findViewById(R.id.rl_pay_time);
        payTimeView = (TextView) findViewById(R.id.tv_pay_time);
        submitView = (TextView) findViewById(R.id.tv_ok);
        moneyEdit = (EditText) findViewById(R.id.et_pay_money);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        closeButton = (ImageView) findViewById(R.id.iv_close);
    }

    private void initData() {
        productId = getIntent().getStringExtra("productId");
        productName = getIntent().getStringExtra("productName");
        productType = getIntent().getStringExtra("productType");
        productNameView.setText(productName);
        customerLayout.setOnClickListener(this);
        payTimeLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        presenter = new AppointProductController(this, payView);
        // Paired with the unregister in onDestroy, so onEvent receives PickCustomerEvent posts
        // only while this page is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_ok:
                // validateInput returns true when a check fails, so the form is submitted only
                // when it returns false. The pay time is not passed here, because the controller
                // already holds it from the date picker.
                if (!validateInput()) {
                    presenter.setProductId(productId);
                    presenter.setProductType(productType);
                    presenter.setProductName(productName);
                    presenter.setCustomerId(selectedCustomer.customerId);
                    presenter.setMoney(moneyEdit.getText().toString());
                    presenter.setRemark(remarkEdit.getText().toString());
                    presenter.submit();
                }
                break;
            case R.id.ll_pick:
                // The current customer id is passed so the pick page can pre-check that row; the
                // jump uses request code 1.
                addActivityResultListener(resultListener);
                HashMap<String, String> parames = new HashMap<>();
                if (selectedCustomer != null) {
                    parames.put("customerId", selectedCustomer.customerId);
                }
                JumpActionManager.getInstance().jumpWithParamsForResult(this, JumpActions.pickCustomerAction(), parames, 1);
                break;
            case R.id.rl_pay_time:
                presenter.showTimePicker();
                break;
        }
    }

    private boolean validateInput() {
        boolean result = false;
        // Checks run in order and stop at the first failure, so only one toast shows: customer,
        // then amount, pay time and remark. The customer and pay time checks compare the label
        // text with the click_must_choice placeholder.
        if (customerNameView.getText().equals(getResources().getString(R.string.click_must_choice))) {
            ToastUtils.show(this, "请选择客户", false);
            result = true;
        } else if (StringUtils.isEmpty(moneyEdit.getText().toString())) {
            ToastUtils.show(this, "请输入预约金额", false);
            result = true;
        } else if (payTimeView.getText().equals(getResources().getString(R.string.click_must_choice))) {
            ToastUtils.show(this, "请输入打款时间", false);
            result = true;
        } else if (StringUtils.isEmpty(remarkEdit.getText().toString())) {
            ToastUtils.show(this, "请输入备注", false);
            result = true;
        }

        return result;
    }

    /**
     * EventBus finds this method by name and parameter type. A null event is ignored, but a
     * non-null one is assumed to carry data.
     */
    public void onEvent(PickCustomerEvent event) {
        LogHelper.logInfo("AppointProductActivity", "收到消息，设置客户的名字");
        if (event != null) {
            selectedCustomer = event.data;
            customerNameView.setText(selectedCustomer.customerName);
            customerNameView.setTextColor(ContextCompat.getColor(AppointProductActivity.this, R.color.color_242424));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
