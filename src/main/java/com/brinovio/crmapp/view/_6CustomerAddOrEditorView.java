/*
 * A form row for picking one option from a list in a separate SingleChoiceActivity. A tap
 * registers activityForResult on the hosting BaseActivity and starts the picker with mData under
 * "source_data" and request code 1. When the result comes back, the listener unregisters itself,
 * clears every selection, marks the returned position as selected and shows the chosen
 * optionValue. refreshView chooses the displayed text by priority: tip, then defaultValue, then a
 * selected choice. getValue reports the selected optionCode, or defaultCode when nothing is
 * selected.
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
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor6ViewData;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor6ViewData.Choice;
import com.brinovio.crmapp.ui.customer.controller.CustomerAddOrEditorController;
import com.brinovio.crmapp.ui.customer.page.activity.SingleChoiceActivity;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

public class _6CustomerAddOrEditorView extends RelativeLayout implements OnClickListener, CustomerAddOrEditorController.FormField, ItemViewBinder {
    public RelativeLayout rlChoice;
    /**
     * Must be a BaseActivity that is also an Activity, because onClick and the result listener
     * cast it to both.
     */
    private Context mContext;
    public TextView tvLeftValue;
    public TextView tvRightValue;
    private View line;
    public CustomerAddOrEditor6ViewData mData;
    private RelativeLayout mContainer;
    public IActionListener listener;

    public _6CustomerAddOrEditorView(Context context) {
        super(context);
        this.mContext = context;
        init();

    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_6_customer_add_or_editor, this);
        tvLeftValue = (TextView) view.findViewById(R.id.tv_left_value);
        tvRightValue = (TextView) view.findViewById(R.id.tv_right_value);
        line = findViewById(R.id.line);
        mContainer = (RelativeLayout) view.findViewById(R.id.container);
        rlChoice = (RelativeLayout) view.findViewById(R.id.rl_choice);
        rlChoice.setOnClickListener(this);
    }

    /**
     * Adds a top margin of 20 pixels to the container; it is applied only when topPadding is set.
     */
    private void setPadding() {
        LayoutParams layoutParams = (LayoutParams) mContainer.getLayoutParams();
        layoutParams.setMargins(0, 20, 0, 0);
        mContainer.setLayoutParams(layoutParams);
    }

    private void setLineWidthMatchParent() {
        LayoutParams layoutParams = (LayoutParams) line.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(layoutParams);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder item) {
        if (item != null && item.data != null && item.data instanceof CustomerAddOrEditor6ViewData) {
            mData = (CustomerAddOrEditor6ViewData) item.data;
            refreshView();
        }

    }

    private void refreshView() {
        if (mData == null) {
            return;
        }
        tvLeftValue.setText(mData.subjectName);
        // The tip is shown as placeholder text, and check later compares the row text against it
        // to tell that nothing was chosen.
        tvRightValue.setText(mData.tip);

        // A non-empty defaultValue replaces the tip and switches to the dark text colour.
        if (!StringUtils.isEmpty(mData.defaultValue)) {
            tvRightValue.setText(mData.defaultValue);
            tvRightValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_242424));
        }

        // Runs after the default so a choice already marked as selected overrides both the tip and
        // defaultValue.
        refreshRightValue();

        // Shown with a gap gives a full-width divider, hidden removes it with GONE, and shown
        // without a gap keeps the margins from the layout.
        if (mData.isShowLine && mData.showGap) {
            setLineWidthMatchParent();
        } else if (!mData.isShowLine) {
            line.setVisibility(GONE);
        }
        if (mData.topPadding) {
            setPadding();

        }

    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    /**
     * Registered in onClick just before the picker starts, and it removes itself on its first
     * callback, so it reacts once per launch whatever the result code.
     */
    ActivityResultListener activityForResult = new ActivityResultListener() {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogHelper.logInfo("CustomerAddOrEditorActivity", "entry");
            ((BaseActivity) mContext).removeActivityResultListener(this);
            // Only request 1 with result code 2 changes the selection; any other result just
            // unregisters the listener.
            if (requestCode == 1 && resultCode == 2) {
                // Clearing every flag first keeps at most one choice selected after the picker
                // returns.
                resetSelect();
                Choice result = (Choice) data.getSerializableExtra("result");
                int position = data.getIntExtra("position", -1);
                // A missing "position" extra reads as -1 and selects nothing; any other value
                // indexes choiceList directly.
                if (position != -1) {
                    mData.choiceList.get(position).setSelect(true);
                }
                // A null choice blanks the text, which then no longer equals tip, so check returns
                // false afterwards.
                if (result == null) {
                    tvRightValue.setText("");
                } else {
                    tvRightValue.setText(result.optionValue);
                    tvRightValue.setTextColor(getContext().getResources().getColor(R.color.text_black));
                }

            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choice:
                LogHelper.logInfo("_6CustomerAddOrEditorView", "跳转到选择页面");
                ((BaseActivity) mContext).addActivityResultListener(activityForResult);
                Intent intent = new Intent(mContext, SingleChoiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("source_data", mData);
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, 1);
                break;

        }

    }

    private void refreshRightValue() {
        if (mData == null || StringUtils.isEmpty(mData.choiceList)) {
            return;
        }
        // Every selected choice writes the text, so if several are flagged the last one in the
        // list is shown.
        for (Choice choice : mData.choiceList) {
            if (choice.isSelect) {
                tvRightValue.setText(choice.optionValue);
                tvRightValue.setTextColor(getContext().getResources().getColor(R.color.color_242424));
            }

        }
    }

    private void resetSelect() {
        for (int i = 0; i < mData.choiceList.size(); i++) {
            Choice chioce = mData.choiceList.get(i);
            chioce.setSelect(false);
        }
    }

    @Override
    public String getValue() {
        // An empty choice list falls back to defaultCode.
        if (mData == null || StringUtils.isEmpty(mData.choiceList)) {
            return mData.defaultCode;
        }
        // Returns the code of the first selected choice, and defaultCode when none is selected.
        for (Choice choice : mData.choiceList) {
            if (choice.isSelect) {
                return choice.optionCode;
            }
        }
        return mData.defaultCode;
    }

    @Override
    public String getKey() {
        return mData.subjectCode;
    }

    @Override
    public boolean check() {
        // Invalid only when the row is required and its text still matches the tip shown by
        // refreshView.
        return mData.must && tvRightValue.getText().equals(mData.tip);
    }

}
