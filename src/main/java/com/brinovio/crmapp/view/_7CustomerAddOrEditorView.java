/*
 * A form row for picking several options in a separate MutilChoiceActivity. A tap registers
 * activityForResult on the hosting BaseActivity and starts the picker with mData under
 * "source_data". The picker sends back a whole CustomerAddOrEditor7ViewData, which replaces mData,
 * and the selected options are joined with commas into the displayed text and into
 * optionCodeResult. getValue returns defaultCode until a result has arrived and the joined codes
 * from then on; check always returns false.
 */
package com.brinovio.crmapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.ActivityResultListener;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor7ViewData;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor7ViewData.OptionChoiceList;
import com.brinovio.crmapp.ui.customer.controller.CustomerAddOrEditorController;
import com.brinovio.crmapp.ui.customer.page.activity.MutilChoiceActivity;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;

public class _7CustomerAddOrEditorView extends RelativeLayout implements OnClickListener, CustomerAddOrEditorController.FormField, ItemViewBinder {
    public CustomerAddOrEditor7ViewData mData;
    public TextView tvLeftValue;
    public TextView tvRightValue;
    public View line;
    public RelativeLayout rlChoice;
    public Context mContext;
    /**
     * Comma-joined optionValue of the options selected in the last picker result, shown as the row
     * text.
     */
    public String result = "";
    /**
     * Holds the selected options from the last result, cleared and rebuilt on each callback.
     */
    public ArrayList<OptionChoiceList> optionChoiceLists = new ArrayList<CustomerAddOrEditor7ViewData.OptionChoiceList>();
    /**
     * Request and result codes.
     */
    public static final int REQUSET = 1;
    public static final int RESULT_OK = 2;
    /**
     * Comma-joined optionCode of the selected options; getValue returns it once a result has
     * arrived.
     */
    public String optionCodeResult = "";
    /**
     * Tells "no result yet" apart from "result with nothing selected", since optionCodeResult is
     * empty in both cases.
     */
    private boolean hasChoiceResult = false;

    public _7CustomerAddOrEditorView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_7_customer_add_or_editor, this);
        tvLeftValue = (TextView) view.findViewById(R.id.tv_left_value);
        tvRightValue = (TextView) view.findViewById(R.id.tv_right_value);
        line = findViewById(R.id.line);
        rlChoice = (RelativeLayout) view.findViewById(R.id.rl_choice);
        rlChoice.setOnClickListener(this);

    }

    private void setLineWidthMatchParent() {
        LayoutParams layoutParams = (LayoutParams) line.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(layoutParams);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder item) {
        if (item != null && item.data != null && item.data instanceof CustomerAddOrEditor7ViewData) {
            mData = (CustomerAddOrEditor7ViewData) item.data;
            refreshView();
        }

    }

    private void refreshView() {
        tvLeftValue.setText(mData.subjectName);
        tvRightValue.setText(mData.tip);

        // A non-empty defaultValue replaces the tip and switches to the dark text colour.
        if (!StringUtils.isEmpty(mData.defaultValue)) {
            tvRightValue.setText(mData.defaultValue);
            tvRightValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_242424));
        }

        if (mData.showGap) {
            setLineWidthMatchParent();
        }

    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    /**
     * Registered in onClick and removed on its first callback, so each launch gets exactly one
     * response.
     */
    ActivityResultListener activityForResult = new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogHelper.logInfo("_7CustomerAddOrEditorView", "entry");
            ((BaseActivity) mContext).removeActivityResultListener(this);
            if (requestCode == REQUSET && resultCode == RESULT_OK) {
                // Replaces mData with the returned copy, so the next tap sends the updated
                // selection to the picker and getKey reads subjectCode from it.
                mData = (CustomerAddOrEditor7ViewData) data.getSerializableExtra("result");
                StringBuilder values = new StringBuilder();
                StringBuilder codes = new StringBuilder();
                optionChoiceLists.clear();
                // Gathers only the options whose isSelect flag is set, in list order.
                for (int i = 0; i < mData.optionChoiceList.size(); i++) {

                    if (mData.optionChoiceList.get(i).isSelect) {
                        optionChoiceLists.add(mData.optionChoiceList.get(i));
                    }
                }
                // Adds a separator after every item except the last: for example, A with a1 and B
                // with b2 give "A,B" and "a1,b2".
                for (int i = 0; i < optionChoiceLists.size(); i++) {
                    values.append(optionChoiceLists.get(i).optionValue);
                    codes.append(optionChoiceLists.get(i).optionCode);
                    if (i != optionChoiceLists.size() - 1) {
                        values.append(",");
                        codes.append(",");
                    }

                }
                // With nothing selected, both strings are empty and the row text is blanked.
                // getValue then returns the empty code.
                result = values.toString();
                optionCodeResult = codes.toString();
                // Set so that getValue returns optionCodeResult, even when it is empty, instead of
                // falling back to defaultCode.
                hasChoiceResult = true;
                tvRightValue.setText(result);
                tvRightValue.setTextColor(getContext().getResources().getColor(R.color.text_black));
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choice:
                ((BaseActivity) mContext).addActivityResultListener(activityForResult);
                Intent intent = new Intent(mContext, MutilChoiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("source_data", mData);
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, REQUSET);
                break;

        }

    }

    @Override
    public String getValue() {
        // Falls back to defaultCode only before any picker result has been received.
        if (!hasChoiceResult && StringUtils.isEmpty(optionCodeResult)) {
            return mData.defaultCode;
        }
        return optionCodeResult;
    }

    @Override
    public String getKey() {
        return mData.subjectCode;
    }

    @Override
    public boolean check() {
        // Always false, so this row never reports a missing required value.
        return false;
    }

}
