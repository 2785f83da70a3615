/*
 * Renders one product row with an icon, a short name, a type tag, three name and value pairs and
 * an optional bottom gap. setData accepts only TrustListItemViewData holders, and fillDataToUi
 * chooses which of two header rows to show and then fills the views found in init. Clicking the
 * row passes the holder's action and data to the listener from setOnActionListener.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.TrustListItemViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _15TrustListItemView extends RelativeLayout implements View.OnClickListener, ItemViewBinder {
	private IActionListener mActionListener;
	private static final String TAG = _15TrustListItemView.class
			.getSimpleName();
	/**
	 * This field and tvProTypeName are looked up again on each bind from whichever header row is
	 * visible, so they always point into the row chosen last.
	 */
	private TextView tvProShortName;
	private TextView tvProTypeName;
	private TextView tvLeftName;
	private TextView tvLeftValue;
	private TextView tvRightTopName;
	private TextView tvRightTopValue;
	private TextView tvRightBottomName;
	private TextView tvRightBottomValue;
	private SimpleDraweeView imageView;
	/**最底部有间距的分割线*/
	private View bottomGapView;
	private CRMViewUtils.ItemHolder mItemHolder;
	private RelativeLayout fatherName;
	private RelativeLayout childName;

	public _15TrustListItemView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		View view = inflate(getContext(),R.layout.view_xintuo_list_item, this);
		fatherName = (RelativeLayout) view.findViewById(R.id.fatherName);
		childName = (RelativeLayout) view.findViewById(R.id.childName);
		imageView = (SimpleDraweeView) view.findViewById(R.id.product_image);
		tvLeftName = (TextView) view.findViewById(R.id.leftName);
		tvLeftValue = (TextView) view.findViewById(R.id.leftValue);
		tvRightTopName = (TextView) view.findViewById(R.id.rightTopName);
		tvRightTopValue = (TextView) view.findViewById(R.id.rightTopValue);
		tvRightBottomName = (TextView) view.findViewById(R.id.rightBottomName);
		tvRightBottomValue = (TextView) view.findViewById(R.id.rightBottomValue);
		bottomGapView = view.findViewById(R.id.v_bottom_gap);
		setOnClickListener(this);
	}
	
	
	@Override
	public void setOnActionListener(IActionListener listener) {
		this.mActionListener = listener;
	}

	@Override
	public void setData(CRMViewUtils.ItemHolder data) {
		if(data!=null&&data.data instanceof TrustListItemViewData){
			mItemHolder = data;
			fillDataToUi();
		}
	}
	public void fillDataToUi() {
		if(mItemHolder==null||mItemHolder.data==null){
			return ;
		}
		TrustListItemViewData data=(TrustListItemViewData)mItemHolder.data;
		
		// The two header rows are exclusive. A non-empty child type name shows the child row with
		// that name as its tag. Otherwise the root row shows, with its tag hidden when the root
		// type name is empty too.
		if(!StringUtils.isEmpty(data.productChildTypeName)){
			fatherName.setVisibility(GONE);
			childName.setVisibility(VISIBLE);
			tvProShortName = (TextView) childName.findViewById(R.id.tvProShortName);
			tvProTypeName = (TextView) childName.findViewById(R.id.iv_type_name);
				tvProTypeName.setVisibility(View.VISIBLE);
				tvProTypeName.setText(data.productChildTypeName);
			
		}else{
			fatherName.setVisibility(VISIBLE);
			childName.setVisibility(GONE);
			tvProShortName = (TextView) fatherName.findViewById(R.id.tvProShortName);
			tvProTypeName=(TextView)fatherName.findViewById(R.id.iv_type_name);
			if (StringUtils.isEmpty(data.productRootTypeName)) {
				tvProTypeName.setVisibility(View.GONE);
			} else {
				 tvProTypeName.setVisibility(View.VISIBLE);
				 tvProTypeName.setText(data.productRootTypeName);
			}
		}
		
		if(data.hasBottomGap){
			bottomGapView.setVisibility(View.VISIBLE);
		}else{
			bottomGapView.setVisibility(View.GONE);
		}

		tvProShortName.setText(TextFormatter.valueOrDash(data.productShortName));
		// A non-empty URL is parsed and handed to the drawee view as it is. An empty or null value
		// falls back to a local image.
		if(!StringUtils.isEmpty(data.productIconUrl)){
			imageView.setImageURI(Uri.parse(data.productIconUrl));
		}else{
			// 无图标地址时使用默认的产品图标资源
			Uri uri=Uri.parse("android.resource://"+getContext().getPackageName()+"/2130837659");
			imageView.setImageURI(uri);
		}	
		tvLeftName.setText(TextFormatter.valueOrDash(data.leftName));
		tvLeftValue.setText(TextFormatter.valueOrDash(data.leftValue));
		tvRightTopName.setText(TextFormatter.valueOrDash(data.rightTopName));
		tvRightTopValue.setText(TextFormatter.valueOrDash(data.rightTopValue));
		tvRightBottomName.setText(TextFormatter.valueOrDash(data.rightBottomName));
		tvRightBottomValue.setText(TextFormatter.valueOrDash(data.rightBottomValue));
	}

	@Override
	public void setThemeStyle(UIStyle themeStyle) {
	}

	@Override
	public void onClick(View v) {
		// Without a listener the click is dropped. With a listener but no bound holder it is
		// dropped as well, since there is no action to report.
		if (mActionListener == null) {
			return;
		}
		if (mActionListener != null && mItemHolder != null) {
			mActionListener.onViewActionClick(mItemHolder.action, this,
					mItemHolder.data);
		}
	}

}
