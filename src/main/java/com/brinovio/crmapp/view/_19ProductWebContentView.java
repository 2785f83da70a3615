/*
 * Shows one name/value row of product content, with an optional divider line and an optional
 * arrow. setData keeps a ProductWebContent19ViewData holder and its payload, and refreshView fills
 * the two texts and toggles the line and the arrow. A tap on the container is forwarded to the
 * listener only when JumpParser.parseAction returns non-null for the holder's action and the
 * context's class name.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.jump.JumpParser;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.ProductWebContent19ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _19ProductWebContentView extends RelativeLayout implements View.OnClickListener, ItemViewBinder {

    private IActionListener listener;
    private TextView mTvName;
    private TextView mTvValue;
    private View line;
    private ImageView mIvArrow;

    private CRMViewUtils.ItemHolder mItemHolder;

    private ProductWebContent19ViewData mData;

    public _19ProductWebContentView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View rootView = View.inflate(getContext(), R.layout.view_19_product_body, this);
        // Only the container is made clickable, so onClick handles just its id.
        RelativeLayout rlContainer = (RelativeLayout) rootView.findViewById(R.id.rlContainer);
        mTvName = (TextView) rootView.findViewById(R.id.tvName);
        mTvValue = (TextView) rootView.findViewById(R.id.tvValue);
        mIvArrow = (ImageView) rootView.findViewById(R.id.ivArrow);
        line = rootView.findViewById(R.id.line);
        rlContainer.setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        // A null holder or payload returns before anything is stored, so the previous holder and
        // data remain.
        if (holder == null || holder.data == null) return;
        if (holder.data instanceof ProductWebContent19ViewData) {
            mItemHolder = holder;
            mData = (ProductWebContent19ViewData) holder.data;
            refreshView();
        }
    }

    public void refreshView(){
        if(mData != null){
            mTvName.setText(TextFormatter.valueOrDash(mData.name));
            mTvValue.setText(TextFormatter.valueOrDash(mData.value));
            // showGap decides whether the divider line is shown or removed from the layout.
            if(mData.showGap){
                line.setVisibility(VISIBLE);
            } else {
                line.setVisibility(GONE);
            }
            // When the arrow is shown, an empty value overrides the text set above with "", so
            // arrow rows show a blank value instead of the valueOrDash result.
            if(mData.showIndentify){
                mIvArrow.setVisibility(VISIBLE);
                if(StringUtils.isEmpty(mData.value)){
                    mTvValue.setText("");
                }
            } else {
                // INVISIBLE hides the arrow but, unlike GONE, keeps its space in the layout.
                mIvArrow.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlContainer:
                // parseAction receives the context's class name and the holder's action. A null
                // result drops the tap, and the listener is never called.
                if(mItemHolder != null && JumpParser.parseAction(getContext().getClass().getName(), mItemHolder.action) != null){
                    if(listener != null){
                        // mData passed here is the same object as mItemHolder.data.
                        listener.onViewActionClick(mItemHolder.action, this, mData);
                    }
                }
                break;
        }
    }


}
