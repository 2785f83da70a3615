/*
 * Builds a vertical list of name/value attribute rows for a product. setData keeps a
 * ProductBodyViewIData holder and calls fillUi. fillUi empties the container and adds one AttrView
 * for each entry of attributeList. Because the container is cleared first, binding again replaces
 * the rows instead of appending to them.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.AttrView;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.ProductBodyViewIData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 产品 基本属性
 */
public class _20ProductAttrView extends RelativeLayout implements ItemViewBinder {
    private LinearLayout mLlContainer;

    private ProductBodyViewIData mData;
    private CRMViewUtils.ItemHolder mItemHolder;

    public _20ProductAttrView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View rootView = View.inflate(getContext(), R.layout.view_20_product_attr, this);
        mLlContainer = (LinearLayout)rootView.findViewById(R.id.llContainer);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if (holder != null && holder.data != null && holder.data instanceof ProductBodyViewIData) {
            mItemHolder = holder;
            mData = (ProductBodyViewIData)mItemHolder.data;
            fillUi();
        }
    }

    public void fillUi(){
        int gap = getResources().getDimensionPixelSize(R.dimen.px_14);
        // Clearing first keeps rows from an earlier bind from building up when this view is
        // reused.
        mLlContainer.removeAllViews();
        // When mData is null or StringUtils.isEmpty reports the list as empty, the container stays
        // empty after the clear.
        if(mData != null && !StringUtils.isEmpty(mData.attributeList)){
            for(int i=0; i<mData.attributeList.size(); i++){
                final ProductBodyViewIData.ProductBodyItemViewData data = mData.attributeList.get(i);
                AttrView attrView = new AttrView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Worked spacing example: with three attributes, row 0 gets px_52 on top, row 1
                // gets px_14, and row 2 gets px_14 on top and px_52 at the bottom. A single
                // attribute gets px_52 on both sides, since it is both first and last.
                params.topMargin = gap;
                if(i == 0){
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_52);
                }
                if(i == mData.attributeList.size() - 1 ){
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_52);
                }
                // The params are set before addView so that the LinearLayout applies these
                // margins.
                attrView.setLayoutParams(params);
                mLlContainer.addView(attrView);
                attrView.setData(data.name, data.value);
            }
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {
    }

}
