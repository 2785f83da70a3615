/*
 * Shows the "my focus" item in the customer list: a line of text and, when an image URL is
 * present, an image loaded into a SimpleDraweeView. It raises no actions, so both listener setters
 * do nothing. setData accepts only CustomerListMyFocus2ViewData.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.CustomerListMyFocus2ViewData;
import com.brinovio.crmapp.view.base.CustomerItemViewListenerHost;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

/**
 * 客户列表中我的关注项View
 */
public class _2CustomerListMyFocusView extends RelativeLayout implements ItemViewBinder,
		CustomerItemViewListenerHost {
	private TextView tvContent;
	private SimpleDraweeView defaultImage;
	private CustomerListMyFocus2ViewData mData;

	public _2CustomerListMyFocusView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View rootview = View.inflate(getContext(), R.layout.view_2_customer_list_my_focus, this);
        tvContent = (TextView) rootview.findViewById(R.id.tv_content);
		defaultImage = (SimpleDraweeView) rootview.findViewById(R.id.default_image);
	}

	/**
	 * This constructor, unlike the one-argument one, does not inflate the layout or look up the
	 * child views.
	 */
	public _2CustomerListMyFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setListener(ICustomerItemViewListener listener) {
		// do nothing
	}

	@Override
	public void setOnActionListener(IActionListener listener) {
		// do nothing
	}

	@Override
	public void setThemeStyle(UIStyle style) {

	}

	@Override
	public void setData(CRMViewUtils.ItemHolder holder) {
		if(holder != null && holder.data != null && holder.data instanceof CustomerListMyFocus2ViewData) {
            mData = (CustomerListMyFocus2ViewData) holder.data;
            refreshView();
        }
	}

	private void refreshView() {
		// Hidden first so a reused view does not keep showing the previous item's image when the
		// new item has no URL.
		defaultImage.setVisibility(View.GONE);
        tvContent.setText(mData.text);
		if(!StringUtils.isEmpty(mData.imageUrl)) {
			defaultImage.setVisibility(View.VISIBLE);
			// Uri.parse turns the URL string into the Uri the drawee view loads.
			defaultImage.setImageURI(Uri.parse(mData.imageUrl));
		}
	}
}
