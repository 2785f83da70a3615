/*
 * Composite password input built like the phone input: a title, an EditText, a clear button, a
 * lock icon and a label inflated from one layout. The views are inflated first, then the title and
 * hint come from XML attributes. A watcher and a focus listener then keep the clear button, label
 * and lock icon matched to whether the field holds text. Callers read the entry with getPass,
 * limit its length with setMaxLength and shake the field with startAnimation.
 */
package com.brinovio.crmapp.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brinovio.crmapp.R;
import com.brinovio.utils.StringUtils;

public class PasswordEditText extends LinearLayout implements View.OnClickListener {
    private TextView title;
    private EditText etPass;
    private ImageView ivClose;
    private View contentView;
    private ImageView ivLockIcon;
    private TextView tvInputPsd;

    /**
     * initView must run first, because init writes the title and hint into the inflated views and
     * initData attaches listeners to them.
     */
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        init(context, attrs);
        initData();
    }

    /**
     * Without attributes, the title and hint keep what the inflated layout holds.
     */
    public PasswordEditText(Context context) {
        super(context);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        contentView = View.inflate(context, R.layout.zh_view_pass_item, null);
        addView(contentView);
        title = (TextView) contentView.findViewById(R.id.tvTitle);
        etPass = (EditText) contentView.findViewById(R.id.etPass);
        ivClose = (ImageView) contentView.findViewById(R.id.ivClose);
        ivLockIcon = (ImageView) contentView.findViewById(R.id.iv_lock_icon);
        tvInputPsd = (TextView) contentView.findViewById(R.id.tv_input_psd);
        //-----------
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Gives both this layout and its inflated child full width and wrapping height.
        contentView.setLayoutParams(layoutParams);
    }

    private void initData() {
        ivClose.setOnClickListener(this);
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear button, the label and the highlighted lock. Empty
                // text removes the clear button from layout, hides the label but keeps its space,
                // and restores the plain lock.
                if (!StringUtils.isEmpty(etPass.getText().toString())) {
                    ivClose.setVisibility(VISIBLE);
                    tvInputPsd.setVisibility(VISIBLE);
                    ivLockIcon.setImageResource(R.drawable.sign_lock_click);
                } else {
                    ivClose.setVisibility(GONE);
                    tvInputPsd.setVisibility(INVISIBLE);
                    ivLockIcon.setImageResource(R.drawable.sign_lock);
                }
            }
        });

        etPass.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the clear button appears only if the field already has text, and it is
                // hidden whenever focus leaves, even with text still present.
                if (v == etPass && hasFocus && !StringUtils.isEmpty(etPass.getText().toString())) {
                    ivClose.setVisibility(VISIBLE);
                } else {
                    ivClose.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Extra watchers run after the internal one registered in initData.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        etPass.addTextChangedListener(textWatcher);
    }

    private void init(Context context, AttributeSet attrs) {
        //取出 该attrs中记录的数据信息
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PassInputItemAttr);
        //可以在xml布局文件中查看，优先获取字符串资源，否则获取直接写入的文字
        int rid = typedArray.getResourceId(R.styleable.PassInputItemAttr_input0Title, 0);
        String titleStr = rid > 0 ? typedArray.getResources().getString(rid) : typedArray.getString(rid);
        setTitle(titleStr);

        // The hint is resolved from a string resource when the attribute references one; otherwise
        // it is read as literal text.
        rid = typedArray.getResourceId(R.styleable.PassInputItemAttr_input1Hint, 0);
        String hintText = rid > 0 ? typedArray.getResources().getString(rid) : typedArray.getString(R.styleable.PassInputItemAttr_input1Hint);
        setHint(hintText);


        //**************************************回收typedArray对象**************************************
        typedArray.recycle();
    }


    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void setHint(String hintStr) {
        etPass.setHint(hintStr);
    }

    public void clear() {
        // The watcher reacts to the emptied text by hiding the clear button and restoring the
        // plain lock icon.
        etPass.setText("");
    }

    public String getPass() {
        return etPass.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                clear();
                break;
        }
    }

    public void setMaxLength(int max_length) {
        // Replaces all input filters with a single length limit, so each call overrides the
        // previous one.
        etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length)});
    }

    public void startAnimation() {
        if (etPass != null) {
            // Plays a 600 ms shake of the field through the YoYo library.
            YoYo.with(Techniques.Shake).duration(600).playOn(etPass);
        }
    }
}
