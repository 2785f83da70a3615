/*
 * A row with a label and a text field, where only the label comes from
 * CustomerAddOrEditor5ViewData. getValue returns the field's text, getKey returns subjectCode, and
 * check always returns false, so the controller never reports this row as missing.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor5ViewData;
import com.brinovio.crmapp.ui.customer.controller.CustomerAddOrEditorController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _9CustomerAddOrEditorView extends RelativeLayout implements CustomerAddOrEditorController.FormField, ItemViewBinder {
    private TextView tvLeftValue;
    private TextView etRightValue;
    private CustomerAddOrEditor5ViewData mData;

    public _9CustomerAddOrEditorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_9_customer_add_or_editor, this);
        tvLeftValue = (TextView) view.findViewById(R.id.tv_left_value);
        // The cast requires the layout's et_right_value to be an EditText, although the field is
        // declared as TextView.
        etRightValue = (EditText) view.findViewById(R.id.et_right_value);

    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder item) {
        if (item != null && item.data != null && item.data instanceof CustomerAddOrEditor5ViewData) {
            mData = (CustomerAddOrEditor5ViewData) item.data;
            refreshView();
        }

    }

    /**
     * Only the label is bound; the field keeps the hint and text from its layout, with no data
     * value filled in.
     */
    private void refreshView() {
        tvLeftValue.setText(mData.subjectName);
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public String getValue() {
        return etRightValue.getText().toString();
    }

    @Override
    public String getKey() {
        return mData.subjectCode;
    }

    @Override
    public boolean check() {
        // Always false, regardless of must or of what was entered.
        return false;
    }

}
