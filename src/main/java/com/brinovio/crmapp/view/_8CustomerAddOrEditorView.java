/*
 * A multi-line remark row that reuses CustomerAddOrEditor5ViewData for its label, hint and
 * prefilled text. setData stores the data and refreshView applies it, as in the single-line text
 * row. A focus listener saves the hint in the view tag while the field has focus. A touch listener
 * lets the field scroll inside a scrolling parent. The controller reads the remark text as the
 * value, subjectCode as the key, and check reports a required remark left empty.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor5ViewData;
import com.brinovio.crmapp.ui.customer.controller.CustomerAddOrEditorController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _8CustomerAddOrEditorView extends RelativeLayout implements CustomerAddOrEditorController.FormField, ItemViewBinder {
    private TextView tvLeftValue;
    private EditText etRemark;
    private View line;
    /**
     * Stays null until setData gets a CustomerAddOrEditor5ViewData; getKey and check dereference
     * it.
     */
    private CustomerAddOrEditor5ViewData mData;

    public _8CustomerAddOrEditorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_8_customer_add_or_editor, this);
        tvLeftValue = (TextView) view.findViewById(R.id.tv_left_value);
        etRemark = (EditText) view.findViewById(R.id.et_remark);
        etRemark.setOnFocusChangeListener(focusChangeListener);
        // The touch listener handles scrolling and the focus listener handles the hint, so the two
        // do not interfere.
        etRemark.setOnTouchListener(mOnTouchListener);
        line = findViewById(R.id.line);

    }

    // Hides the hint while the field has focus and restores it afterwards
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus the current hint is saved in the view tag so the else branch can
            // put it back when focus leaves.
            if (hasFocus) {
                String text = etRemark.getHint().toString();
                etRemark.setTag(text);
                etRemark.setHint("");
            } else {
                String tag = etRemark.getTag().toString();
                etRemark.setHint(tag);
            }

        }
    };

    /**
     * The divider's parent in this layout must be a LinearLayout, since its layout params are cast
     * to LinearLayout.LayoutParams; zero margins make it full width.
     */
    private void setLineWidthMatchParent() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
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
        etRemark.setHint(mData.tip);
        tvLeftValue.setText(mData.subjectName);
        // An empty value leaves whatever text the field already holds.
        if (!StringUtils.isEmpty(mData.value)) {
            etRemark.setText(mData.value);
        }
        if (mData.showGap) {
            setLineWidthMatchParent();
        }

    }

    // Keeps the parent from intercepting touches so the text field can scroll, until the finger is lifted
    private OnTouchListener mOnTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event to the EditText, so cursor placement and its own
            // scrolling still work.
            return false;
        }
    };

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public String getKey() {
        return mData.subjectCode;
    }

    @Override
    public String getValue() {
        return etRemark.getText().toString();
    }

    @Override
    public boolean check() {
        // True means invalid: only a required remark whose text is empty gives true.
        return mData.must && StringUtils.isEmpty(etRemark.getText().toString());
    }


}
