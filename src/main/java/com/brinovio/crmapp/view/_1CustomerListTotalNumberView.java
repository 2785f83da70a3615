/*
 * Displays one line of text taken from a CustomerListTotalNumber1ViewData payload. setData keeps a
 * matching payload and refreshView writes its text field into the single text view. The
 * action-listener, theme and customer-listener hooks that its interfaces require have empty
 * bodies, so setData is the only input that changes this view.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerListTotalNumber1ViewData;
import com.brinovio.crmapp.view.base.CustomerItemViewListenerHost;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _1CustomerListTotalNumberView extends RelativeLayout implements ItemViewBinder, CustomerItemViewListenerHost {
    private CustomerListTotalNumber1ViewData mData;
    private TextView tvContent;

    public _1CustomerListTotalNumberView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View rootView = View.inflate(getContext(), R.layout.view_1_customer_list_total_number, this);
        tvContent = (TextView)rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        // A payload of another type is ignored, and the last text stays.
        if(holder != null && holder.data != null && holder.data instanceof CustomerListTotalNumber1ViewData){
            mData = (CustomerListTotalNumber1ViewData)holder.data;
            refreshView();
        }
    }

    private void refreshView(){
        // refreshView does not check mData for null. It is only reached from setData, right after
        // a non-null payload has been assigned.
        tvContent.setText(mData.text);
    }

    @Override
    public void setThemeStyle(UIStyle style) {
    }

    @Override
    public void setListener(ICustomerItemViewListener listener) {
    }

}
