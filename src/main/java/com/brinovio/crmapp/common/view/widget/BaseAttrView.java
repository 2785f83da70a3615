/*
 * Shows one name/value pair with the value turned from HTML into plain text and no line limit.
 * With only the one-argument constructor, it is created in code rather than inflated from XML.
 */
package com.brinovio.crmapp.common.view.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.TextFormatter;

/**
 * 基本属性自定义View，用于展示属性信息
 */
public class BaseAttrView extends RelativeLayout {
    private TextView mTvName;
    private TextView mTvValue;

    public BaseAttrView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.view_order_base_attr, this);
        mTvName = (TextView) view.findViewById(R.id.tvName);
        mTvValue = (TextView) view.findViewById(R.id.tvValue);
    }

    public void setData(String name, String value) {
        mTvName.setText(TextFormatter.valueOrDash(name));
        // Markup is dropped and toString keeps only the plain text.
        String content = Html.fromHtml(TextFormatter.valueOrDash(value)).toString();
        mTvValue.setText(content);
    }
}
