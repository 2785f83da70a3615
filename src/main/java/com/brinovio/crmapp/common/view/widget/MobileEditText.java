/*
 * Composite phone-number input made of a title, an EditText, a clear button, a user icon and a
 * label, all inflated from one layout. The constructors inflate the views, read the title and hint
 * from XML attributes, then attach a text watcher and a focus listener. These keep the clear
 * button, label and icon in step with whether the field has text. The public methods read or write
 * the inner EditText, and startAnimation shakes it.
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
import com.brinovio.utils.LogHelper;
import com.brinovio.utils.StringUtils;

public class MobileEditText extends LinearLayout implements View.OnClickListener {
    private TextView title;
    private EditText mEtMobile;
    private ImageView ivClose;
    private View contentView;
    private ImageView ivUserIcon;
    private TextView tvInputMobile;


    /**
     * The order matters: init writes into the views that initView inflates, and initData attaches
     * listeners to them.
     */
    public MobileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        init(context, attrs);
        initData();
    }

    /**
     * Without attributes, no title or hint is applied, so both keep whatever the inflated layout
     * holds.
     */
    public MobileEditText(Context context) {
        super(context);
        initView(context);
        initData();
    }

    private void init(Context context, AttributeSet attrs) {
        //取出 该attrs中记录的数据信息
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MobileInputItemAttr);

        //可以在xml布局文件中查看，优先获取字符串资源，否则获取直接写入的文字
        int rid = typedArray.getResourceId(R.styleable.MobileInputItemAttr_input0Title, 0);
        String titleStr = rid > 0 ? typedArray.getResources().getString(rid) : typedArray.getString(rid);
        setTitle(titleStr);

        // For the hint, a string resource reference is resolved by its id, and a literal value
        // written in the XML is read as text from the same attribute.
        rid = typedArray.getResourceId(R.styleable.MobileInputItemAttr_input1Hint, 0);
        String hintStr = rid > 0 ? typedArray.getResources().getString(rid) : typedArray.getString(R.styleable.MobileInputItemAttr_input1Hint);
        setHintText(hintStr);
        //**************************************回收typedArray对象**************************************
        typedArray.recycle();
    }

    private void initView(Context context) {
        // 1 将子类布局加载进来
        contentView = View.inflate(context, R.layout.zh_view_mobile_item, null);
        // 2 加载到自身
        addView(contentView);
        // 3 实例化元素
        title = (TextView) contentView.findViewById(R.id.tvTitle);
        mEtMobile = (EditText) contentView.findViewById(R.id.etMobile);
        ivClose = (ImageView) contentView.findViewById(R.id.ivClose); //清空
        ivUserIcon = (ImageView) contentView.findViewById(R.id.iv_user_icon);
        tvInputMobile = (TextView) contentView.findViewById(R.id.tv_input_mobile); //请输入文字

        //-----------
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        // This layout and the inflated child both get full width and wrapping height; the
        // LayoutParams type here is LinearLayout's, inherited from the superclass.
        setLayoutParams(layoutParams);
        contentView.setLayoutParams(layoutParams);


    }

    /**
     * 初始化 数据
     */
    private void initData() {
        ivClose.setOnClickListener(this);

        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the clear button, the label and the highlighted icon. Empty text
                // removes the clear button from layout, hides the label while keeping its space,
                // and restores the plain icon.
                if (!StringUtils.isEmpty(mEtMobile.getText().toString())) {
                    ivClose.setVisibility(VISIBLE);
                    tvInputMobile.setVisibility(VISIBLE);
                    ivUserIcon.setImageResource(R.drawable.sign_user_click);
                } else {
                    ivClose.setVisibility(GONE);
                    tvInputMobile.setVisibility(INVISIBLE);
                    ivUserIcon.setImageResource(R.drawable.sign_user);
                }
            }
        });

        mEtMobile.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On a focus change, the clear button shows only if the field is focused and not
                // empty. The watcher above shows it on any non-empty change regardless of focus,
                // so setMobile on an unfocused field still shows it.
                if (v == mEtMobile && hasFocus && !StringUtils.isEmpty(mEtMobile.getText().toString())) {
                    ivClose.setVisibility(VISIBLE);
                } else {
                    ivClose.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Adds an extra watcher; the internal one from initData stays registered and runs first.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        mEtMobile.addTextChangedListener(textWatcher);
    }


    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    /**
     * 获取手机号
     *
     */
    public String getMobile() {
        return mEtMobile.getText().toString();
    }

    /**
     * 设置手机
     *
     */
    public void setMobile(String mobile) {
        LogHelper.logInfo("setMobile", "设置值" + mobile);
        // A value that StringUtils.isEmpty reports as empty is written as an empty string rather
        // than passed through.
        if (StringUtils.isEmpty(mobile)) {
            mEtMobile.setText("");
        } else {
            mEtMobile.setText(mobile);
        }
    }

    /**
     * 设置提示
     */
    public void setHintText(String hintText) {
        mEtMobile.setHint(hintText);
    }

    /**
     * 设置手机号
     */
    public void setText(String text) {
        // Unlike setMobile, this passes the value through unchanged.
        mEtMobile.setText(text);
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Emptying the text triggers the watcher, which hides the clear button and resets the
        // icon.
        mEtMobile.setText("");
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is registered with this listener.
        switch (v.getId()) {
            case R.id.ivClose:
                clear();
                break;
        }
    }

    /**
     * 添加滤镜
     *
     * @param max_length
     */
    public void setMaxLength(int max_length) {
        // Replaces every existing input filter with one length filter, so a second call overrides
        // the earlier limit.
        mEtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length)});
    }

    public void startAnimation() {
        if (mEtMobile != null) {
            // Plays a 600 ms shake on the field through the YoYo animation library.
            YoYo.with(Techniques.Shake).duration(600).playOn(mEtMobile);
        }
    }

}
