/*
 * Lists a product's attributes as name/value rows from a ProductBodyViewIData. setData accepts
 * only that payload type and calls refreshView. refreshView shows or hides the gap view according
 * to showGap, clears mLlContainer and adds one horizontal row per attributeList entry. Each row
 * holds a right-aligned name of fixed width followed by its value, both passed through
 * TextFormatter.valueOrDash.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.common.view.widget.BaseAttrView;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.ProductBodyViewIData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 此类描述的是:公用顶部（供应商、产品综述）属性名、值
 * */
public class _24ProductAttrView extends RelativeLayout implements ItemViewBinder
{

    private LinearLayout mLlContainer;

    private ProductBodyViewIData mData;

    private CRMViewUtils.ItemHolder mItemHolder;
    /**
     * Spacer view from the layout, shown only when the data's showGap is true.
     */
    private View viewGap;

    private RelativeLayout llRootContainer;

    public _24ProductAttrView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        View view = View.inflate(getContext() , R.layout.view_24_product_attr , this);
        mLlContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        llRootContainer = (RelativeLayout) view.findViewById(R.id.ll_root_container);
        viewGap = view.findViewById(R.id.view_gap);
    }

    /**
     * Has no body, so row clicks and other actions are not reported.
     */
    @Override
    public void setOnActionListener(IActionListener listener)
    {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder data)
    {
        // Items with other payload types are ignored, and mItemHolder keeps the last accepted
        // holder.
        if (data != null && data.data != null && data.data instanceof ProductBodyViewIData)
        {
            mItemHolder = data;
            mData = (ProductBodyViewIData) data.data;
            refreshView();
        }
    }

    public void refreshView()
    {
        if (mData != null)
        {
            if(mData.showGap){
                viewGap.setVisibility(View.VISIBLE);
            }else{
                viewGap.setVisibility(View.GONE);
            }
            // Rows from an earlier call are removed first, so rebinding replaces them rather than
            // appending. When StringUtils.isEmpty reports attributeList as empty, the container
            // stays empty.
            mLlContainer.removeAllViews();
            if (mData != null && !StringUtils.isEmpty(mData.attributeList))
            {
                for (int i = 0 ; i < mData.attributeList.size() ; i ++)
                {

                    ProductBodyViewIData.ProductBodyItemViewData itemPV = mData.attributeList.get(i);
                    new BaseAttrView(getContext());

                    TextView tvName = new TextView(getContext());
                    TextView tvContent = new TextView(getContext());
                    // A new LinearLayout defaults to horizontal orientation, so the name and value
                    // sit on one line.
                    LinearLayout llContent = new LinearLayout(getContext());

                    LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);

                    // The fixed px_120 name width lines the values up in one column across rows,
                    // and right gravity puts each name against that column.
                    paramsTitle.width = getResources().getDimensionPixelSize(R.dimen.px_120);
                    paramsTitle.topMargin = getResources().getDimensionPixelSize(R.dimen.px_40);
                    paramsTitle.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
                    paramsContent.topMargin = getResources().getDimensionPixelSize(R.dimen.px_40);
                    paramsContent.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_38);

                    // Only the last row gets a px_40 bottom margin, set on its name view, to leave
                    // space below the list; for example, three attributes put it on index 2.
                    if (i == mData.attributeList.size() - 1){
                        paramsTitle.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_40);
                    }

                    tvName.setGravity(Gravity.RIGHT);

                    tvName.setLayoutParams(paramsTitle);
                    tvContent.setLayoutParams(paramsContent);

                    tvName.setTextColor(getResources().getColor(R.color.text_5c5c5c_60));
                    tvContent.setTextColor(getResources().getColor(R.color.text_5c5c5c));

                    llContent.addView(tvName);
                    llContent.addView(tvContent);

                    tvName.setText(TextFormatter.valueOrDash(itemPV.name));
                    tvContent.setText(TextFormatter.valueOrDash(itemPV.value));
                    mLlContainer.addView(llContent);
                }
            }

        }
    }

    /**
     * Has no body, so the style passed in is not applied and the colours come from resources.
     */
    @Override
    public void setThemeStyle(UIStyle style)
    {

    }


}
