/*
 * A form row that pairs a label with an editable text field, filled from
 * CustomerAddOrEditor5ViewData. setData keeps the data, and refreshView copies the hint, label,
 * prefilled value, numeric keyboard flag and divider width onto the views. The controller reads
 * the row back through the FormField methods: the typed text as the value, subjectCode as the key,
 * and check as the required-field test. getKey and check read mData, so setData must have received
 * matching data before they are called.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor5ViewData;
import com.brinovio.crmapp.ui.customer.controller.CustomerAddOrEditorController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _5CustomerAddOrEditorView extends RelativeLayout implements CustomerAddOrEditorController.FormField, ItemViewBinder {
    private TextView tvLeftValue;
    private EditText etRightValue;
    private View line;
    /**
     * Stays null until setData gets a CustomerAddOrEditor5ViewData; getKey and check dereference
     * it.
     */
    private CustomerAddOrEditor5ViewData mData;

    public _5CustomerAddOrEditorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_5_customer_add_or_editor, this);
        tvLeftValue = (TextView) view.findViewById(R.id.tv_left_value);
        etRightValue = (EditText) view.findViewById(R.id.et_right_value);
        etRightValue.setOnFocusChangeListener(focusChangeListener);
        line = findViewById(R.id.line);

    }

    // Hides the hint while the field has focus and restores it afterwards
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus the current hint is saved in the view tag so the else branch can
            // put it back when focus leaves.
            if (hasFocus) {
                String text = etRightValue.getHint().toString();
                etRightValue.setTag(text);
                etRightValue.setHint("");
            } else {
                String tag = etRightValue.getTag().toString();
                etRightValue.setHint(tag);
            }

        }
    };

    /**
     * Zeroing every margin stretches the divider to the row's full width instead of the inset set
     * in the layout.
     */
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
        // Any other data type is ignored, and the previously bound data and view state stay as
        // they were.
        if (item != null && item.data != null && item.data instanceof CustomerAddOrEditor5ViewData) {
            mData = (CustomerAddOrEditor5ViewData) item.data;
            refreshView();
        }

    }

    private void refreshView() {
        etRightValue.setHint(mData.tip);
        // Only ever switches to numeric input; when the flag is false the input type from the
        // layout is left unchanged.
        if (mData.showNumKeyborad) {
            etRightValue.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        }
        tvLeftValue.setText(mData.subjectName);
        // An empty value leaves whatever text the field already holds.
        if (!StringUtils.isEmpty(mData.value)) {
            etRightValue.setText(mData.value);
        }
        if (mData.showGap) {
            setLineWidthMatchParent();
        }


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
        // True means invalid: for example, must set with an empty field gives true, and a field
        // that is not required always gives false.
        return mData.must && StringUtils.isEmpty(etRightValue.getText().toString());
    }

}
