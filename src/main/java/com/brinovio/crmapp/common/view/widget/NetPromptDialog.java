/*
 * Modal progress dialog that shows one short status text chosen from the EPromptName enum. It is
 * centred in a window whose content is stretched to the display width. The text can be swapped
 * with setEPromptName when the dialog is reused.
 */
package com.brinovio.crmapp.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinovio.crmapp.R;

/**
 * 网络请求中的提示框
 */
public class NetPromptDialog extends Dialog {

    private EPromptName mEPromptName;

    public enum EPromptName {
        WAITTING("请稍等"),
        LOADING("加载中"),
        LOGINING("登录中"),
        REGISTING("注册中"),
        UPDATAING("提交中"),


        VALIDATE("验证中"),
        DELETEING("删除中");

        String text;

        EPromptName(String text) {
            this.text = text;
        }

        public String getName() {
            return text;
        }

    }


    private View contentView;
    private TextView mTvPromptName;

    public NetPromptDialog(Context context, EPromptName promptName) {
        super(context, R.style.dialog);

        mEPromptName = promptName;
        // Touching outside the dialog does not dismiss the prompt.
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);

        // set content
        contentView = View.inflate(context, R.layout.dialog_net_prompt, null);
        setContentView(contentView);
        mTvPromptName = (TextView) contentView.findViewById(R.id.tv_promptName);
        // A null prompt name leaves the text the layout defines.
        if (promptName != null) {
            mTvPromptName.setText(promptName.getName());
        }

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The content width is forced to the display width in pixels; when the inflated view has
        // no parameters, MATCH_PARENT ones are created first.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        contentView.setLayoutParams(layoutParams);
    }

    public void setEPromptName(EPromptName ePromptName) {
        mEPromptName = ePromptName;
        // Null is stored but leaves the displayed text unchanged.
        if (mEPromptName != null) {
            mTvPromptName.setText(mEPromptName.getName());
        }
    }

}
