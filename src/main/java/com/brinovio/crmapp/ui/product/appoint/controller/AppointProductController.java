/*
 * Collects the fields of a product reservation from its page, sends them through an
 * AppointSubmitModel and reacts to the result. The page calls the setters and then submit, which
 * copies every held value into the model, shows a waiting dialog and starts the load. onLoadFinish
 * is called back because the constructor registered this object as the model's listener; it closes
 * the dialog and reports the outcome. The pay time is not set from outside: showTimePicker opens a
 * date dialog, and its onDateSet stores the chosen day in payTime and in the page's pay time
 * label. The context is cast to Activity and to BaseActivity, so it must be one.
 */
package com.brinovio.crmapp.ui.product.appoint.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.view.widget.NetPromptDialog;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.product.appoint.model.AppointSubmitModel;

public class AppointProductController implements OnDateSetListener, BaseModel.IModelListener {

    private String money;
    private String remark;
    private String customerId;
    private String productId;
    private String productType;
    private String productName;
    private Context context;
    /**
     * Only getPayTimeView of this view is used here, and only once, in the constructor.
     */
    private AppointView view;
    private NetPromptDialog promptDialog;
    private AppointSubmitModel model;
    private TextView payTimeView;
    private TimePickerDialog timePicker;
    /**
     * Holds milliseconds since the epoch as a decimal string, set by onDateSet. It stays null
     * until a date is picked, and submit passes it on as it is.
     */
    private String payTime;

    public AppointProductController(Context context, AppointView view) {
        this.context = context;
        this.view = view;
        payTimeView = view.getPayTimeView();
        model = new AppointSubmitModel();
        // Because of this registration, every load started by submit reports back to onLoadFinish
        // on this object.
        model.addListener(this);
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void submit() {
        // The dialog is created once and reused. The isShowing check stops a second tap from
        // calling show again on a dialog that is already showing.
        if (promptDialog == null) {
            promptDialog = new NetPromptDialog(context, NetPromptDialog.EPromptName.WAITTING);
        }
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
        model.setProductId(productId);
        model.setProductName(productName);
        model.setProductType(productType);
        model.setCustomerId(customerId);
        model.setRemark(remark);
        model.setReserveMoney(money);
        model.setPayTime(payTime);
        // Fields are copied just before loading, so setters called after submit affect only the
        // next submission.
        model.load();
    }

    //请求关闭loading
    private void dismissPrompt() {
        if (promptDialog != null && promptDialog.isShowing())
            promptDialog.dismiss();
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String errorMsg, boolean modelIsEmpty, boolean hasMoreData, boolean hasData) {
        dismissPrompt();
        // Code 1 is treated as success: a toast shows and the hosting Activity closes. Code -2
        // shows nothing. Any other code shows the server message, or a generic message with the
        // code when that message is empty.
        if (errorCode == 1) {
            ToastUtils.show(context, "预约成功", false);
            ((Activity)context).finish();
        } else if (errorCode != -2) {
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtils.show(context, errorMsg, false);
            } else {
                ToastUtils.show(context, "内部服务器错误，错误码：" + errorCode, false);
            }
        }
    }

    public void showTimePicker() {
        // A new picker is built on each call, so it always opens on the current date rather than
        // on the last pick.
        buildTimePicker();
        timePicker.show(((BaseActivity)context).getSupportFragmentManager(), "");
    }

    private void buildTimePicker() {
        // The range is built from the current time T. The minimum is T - 2T = -T and the maximum
        // is T + 2T = 3T, each taken from its own clock read.
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setSureStringId(context.getString(R.string.complete))
                .setTitleStringId("时间选择器")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - System.currentTimeMillis() * 2)
                .setMaxMillseconds(System.currentTimeMillis() + System.currentTimeMillis() * 2)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(context.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The label shows the day in year-month-day form, while payTime keeps the raw
        // milliseconds. The page's validation reads this label's text, so replacing the
        // placeholder here is what marks the pay time as chosen.
        payTimeView.setText(ScreenUtils.formatDate(millseconds, "yyy年MM月dd日"));
        payTime = String.valueOf(millseconds);
        payTimeView.setTextColor(ContextCompat.getColor(context, R.color.color_242424));
    }

    /**
     * This controller calls only getPayTimeView; the other methods are part of the contract the
     * page implements.
     */
    public interface AppointView {
        void showLoading();

        void hideLoading();

        void showNoMoreData();

        void showError(int errorCode, String errorMsg);

        TextView getPayTimeView();
    }
}
