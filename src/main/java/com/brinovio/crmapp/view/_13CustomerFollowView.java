/*
 * Form field for free-text entry in a customer follow-up form, bound from
 * CustomerAddOrEditor5ViewData. setData stores the data, and refreshView puts the data's tip into
 * the EditText hint. getKey, getValue and check then read that data and the typed text, so getKey
 * and check need setData to have run first. The field clears its hint while focused and restores
 * it when focus leaves.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor5ViewData;
import com.brinovio.crmapp.ui.customer.controller.CustomerAddOrEditorController.FormField;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _13CustomerFollowView extends RelativeLayout implements FormField,ItemViewBinder {
    private EditText etFollowContent;
    private CustomerAddOrEditor5ViewData mDatas;
    private LinearLayout mContainer;
    public _13CustomerFollowView(Context context) {
        super(context);
        init();
    }


    private void init(){
        View view = inflate(getContext(), R.layout.view_13_customer_follow,this);
        etFollowContent = (EditText)view.findViewById(R.id.et_follow_content);
        etFollowContent.setOnFocusChangeListener(focusChangeListener);
        mContainer = (LinearLayout)view.findViewById(R.id.container);


    }
    /**
     * hint获取焦点时进行隐藏，失去获取焦点时，恢复hint
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The current hint is saved in the view's tag before it is cleared, because the
                // focus-lost branch reads it back from there. The tag is only written when focus
                // is gained, so focus must be gained before it can be lost.
                String hint = etFollowContent.getHint().toString();
                etFollowContent.setTag(hint);
                etFollowContent.setHint("");
            } else {
                String hint = etFollowContent.getTag().toString();
                etFollowContent.setHint(hint);
            }
        }
    };


    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if (null != holder&&holder.data!=null) {
            if(holder.data instanceof CustomerAddOrEditor5ViewData){
                this.mDatas = (CustomerAddOrEditor5ViewData) holder.data;
                refreshView();
            }
        }
    }

    private void setPadding(){
        LayoutParams layoutParams = (LayoutParams)mContainer.getLayoutParams();
        layoutParams.setMargins(0,20,0,0);
        mContainer.setLayoutParams(layoutParams);
    }

    private void refreshView() {
        // Whatever hint is set here is the one the focus listener later saves and restores.
        etFollowContent.setHint(mDatas.tip);
        if(mDatas.topPadding){
            // The 20 px top margin is only ever added here, never reset to a smaller value.
            setPadding();
        }
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public String getValue() {
        return etFollowContent.getText().toString();
    }

    @Override
    public String getKey() {
        return mDatas.subjectCode;
    }

    @Override
    public boolean check() {
        // Returns true when the field is required and the text is empty. For example, must true
        // with "" gives true, while a field that is not required, or any typed text, gives false.
        if(mDatas.must&&StringUtils.isEmpty(etFollowContent.getText().toString())){
            return true;
        }else{
            return false;
        }

    }
}
