/*
 * Form row that lets the user pick a date and time and reports it as epoch milliseconds. setData
 * binds CustomerFollow14ViewData, showing its subject name on the left and its tip on the right.
 * Tapping the choice area builds a fresh picker dialog and shows it through the hosting activity's
 * support fragment manager. When a time is chosen, onDateSet keeps the milliseconds, shows them
 * formatted with the bound data's format, and getValue returns them as text.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerFollow14ViewData;
import com.brinovio.crmapp.ui.customer.controller.CustomerAddOrEditorController.FormField;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

public class _14CustomerFollowView extends RelativeLayout implements View.OnClickListener, OnDateSetListener,FormField, ItemViewBinder {
    private CustomerFollow14ViewData mData;
    private LinearLayout mContainer;
    public TextView tvLeftValue;
    public TextView tvRightValue;
    /**选择时间弹框*/
    private TimePickerDialog timePickerDialog;
    public LinearLayout llChoice;
    /**
     * Chosen time in epoch milliseconds. It stays 0 until the picker reports a value, and getValue
     * treats 0 as no value.
     */
    private long millseconds;
    private BaseActivity mContext;
    public _14CustomerFollowView(Context context) {
        super(context);
        // This cast throws ClassCastException for any context that is not a BaseActivity, so the
        // view must be built from such an activity, which onClick later uses to show the dialog.
        mContext = (BaseActivity)context;
        init();
    }


    private void init(){
        View view = inflate(getContext(), R.layout.view_14_customer_follow,this);
        tvLeftValue = (TextView)view.findViewById(R.id.tv_left_value);
        tvRightValue = (TextView)view.findViewById(R.id.tv_right_value);
        mContainer = (LinearLayout)view.findViewById(R.id.container);
        llChoice = (LinearLayout)view.findViewById(R.id.ll_choice);
        llChoice.setOnClickListener(this);
    }

    private void setPadding(){
        LayoutParams layoutParams = (LayoutParams)mContainer.getLayoutParams();
        layoutParams.setMargins(0,20,0,0);
        mContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    /**
     * 创建时间选择控件
     */
    private void createTimepickerDialog(){
        // Range arithmetic, with now as the current time: min is now minus 2×now, i.e. -now, and
        // max is now plus 2×now, i.e. 3×now. For example, now = 1000 gives a range of -1000 to
        // 3000 with 1000 preselected. The dialog reports the chosen time back to onDateSet on this
        // view.
        timePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setSureStringId(getResources().getString(R.string.complete))
                .setTitleStringId("时间选择器")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - System.currentTimeMillis() * 2)
                .setMaxMillseconds(System.currentTimeMillis() + System.currentTimeMillis() * 2)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        this.millseconds = millseconds;
        // Formatting reads mData.format, so a time can only be shown once setData has bound data.
        tvRightValue.setText(ScreenUtils.formatDate(millseconds,mData.format));
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if (holder != null&&holder.data!=null) {
            if(holder.data instanceof CustomerFollow14ViewData){
                this.mData = (CustomerFollow14ViewData) holder.data;
                refreshView();
            }
        }
    }

    private void refreshView() {
        tvLeftValue.setText(mData.subjectName);
        tvRightValue.setText(mData.tip);
        if(mData.topPadding){
            setPadding();
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void onClick(View v) {
        LogHelper.logInfo("devlog","hhhhhhhhhhhhhhhh");
        // A new dialog is built on every tap, so the bounds and the preselected time are
        // recomputed from the current time each time the picker opens.
        createTimepickerDialog();
        timePickerDialog.show(mContext.getSupportFragmentManager(),"timePickerDialog");
    }

    @Override
    public String getValue() {
        // For example, 0 gives "" and 1500 gives "1500".
        return millseconds==0? "" :millseconds+"";
    }

    @Override
    public String getKey() {
        return mData.subjectCode;
    }

    @Override
    public boolean check() {
        // Always returns false, so this row is never reported the way the follow-up text field is
        // when it is required and empty.
        return false;
    }

}
