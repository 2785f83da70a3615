/*
 * Renders one product row in a list: a short name, optional child and root type tags with coloured
 * backgrounds, three name and value pairs whose value font sizes can be overridden, a bottom text
 * line and an optional bottom gap. setData keeps the holder only when its data is
 * SunPrivateListItemViewData, and fillDataToUi copies each field into the views found in init. A
 * click anywhere on the row forwards the holder's action and data to the listener set through
 * setOnActionListener.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.SunPrivateListItemViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _15SunPrivateAndTrustListItemView extends RelativeLayout implements View.OnClickListener, ItemViewBinder {
	private IActionListener mActionListener;
	private static final String TAG = _15SunPrivateAndTrustListItemView.class
			.getSimpleName();
	private TextView tvProShortName;
	private TextView tvProTypeName;
	private TextView tvLeftName;
	private TextView tvLeftValue;
	private TextView tvCenterValue;
	private TextView tvCenterName;
	private TextView tvRightValue;
	private TextView tvBottomText;
	/**最底部有间距的分割线*/
	private View bottomGapView;
	private TextView tvRightName;

	/**
	 * Holder from the last accepted setData. onClick forwards its action and data, so a click
	 * before any binding does nothing.
	 */
	private CRMViewUtils.ItemHolder mItemHolder;
	private RelativeLayout fatherName;
	private RelativeLayout childName;
	private SunPrivateListItemViewData data;


	public _15SunPrivateAndTrustListItemView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		View view = inflate(getContext(),R.layout.view_sun_private_list_item, this);
		fatherName = (RelativeLayout) view.findViewById(R.id.fatherName);
		childName = (RelativeLayout) view.findViewById(R.id.childName);
		tvLeftName = (TextView) view.findViewById(R.id.leftName);
		tvLeftValue = (TextView) view.findViewById(R.id.leftValue);
		tvCenterName = (TextView) view.findViewById(R.id.middleName);
		tvCenterValue = (TextView) view.findViewById(R.id.middleValue);
		tvRightName = (TextView) view.findViewById(R.id.rightName);
		tvRightValue = (TextView) view.findViewById(R.id.rightValue);
		bottomGapView = view.findViewById(R.id.v_bottom_gap);
		tvBottomText=(TextView)view.findViewById(R.id.tv_bottom);
		setOnClickListener(this);
	}
	
	
	@Override
	public void setOnActionListener(IActionListener listener) {
		this.mActionListener = listener;
	}

	@Override
	public void setData(CRMViewUtils.ItemHolder data) {
		if(data!=null&&data.data instanceof SunPrivateListItemViewData){
			mItemHolder = data;
			fillDataToUi();
		}
	}
	public void fillDataToUi() {
		if(mItemHolder==null||mItemHolder.data==null){
			return ;
		}
		data=(SunPrivateListItemViewData)mItemHolder.data;
		
			// The short name is always read from the child row, whether or not that row ends up
			// visible.
			tvProShortName = (TextView) childName.findViewById(R.id.tvProShortName);
			
		// The child row is only ever made visible here; without a child type name its visibility
		// is left as it was and only its type tag is hidden.
		if (!StringUtils.isEmpty(data.productChildTypeName)) {
			childName.setVisibility(VISIBLE);
			tvProTypeName=(TextView)childName.findViewById(R.id.iv_type_name);
				tvProTypeName.setVisibility(View.VISIBLE);
				tvProTypeName.setText(data.productChildTypeName);
				if(!StringUtils.isEmpty(data.productChildTypeBgColor)){
					// The child tag uses a single 8 px radius on all four corners.
					setShapeBackground(tvProTypeName,data.productChildTypeBgColor,8.0f,null);
				}
				
		} else {
			tvProTypeName=(TextView)childName.findViewById(R.id.iv_type_name);
			tvProTypeName.setVisibility(View.GONE);
		}
		// The root row is shown only when the root type name is non-empty and is hidden otherwise,
		// so unlike the child row its visibility is set both ways on every bind.
		if (!StringUtils.isEmpty(data.productRootTypeName)) {
			fatherName.setVisibility(View.VISIBLE);
			tvProTypeName=(TextView)fatherName.findViewById(R.id.iv_type_name);
			if (StringUtils.isEmpty(data.productRootTypeName)) {
				tvProTypeName.setVisibility(View.GONE);

			} else {
				tvProTypeName.setVisibility(View.VISIBLE);
				tvProTypeName.setText(data.productRootTypeName);
				if(!StringUtils.isEmpty(data.productRootTypeBgColor)){
					// Corner radii come in x,y pairs for the top-left, top-right, bottom-right and
					// bottom-left corners. This array rounds only the two left corners by 30 px
					// and leaves the right corners square.
					setShapeBackground(tvProTypeName,data.productRootTypeBgColor,0f,new float[]{30,30,0,0,0,0,30,30});
				}
			}
		}else {
			fatherName.setVisibility(View.GONE);
		}
		if(data.hasBottomGap){
			bottomGapView.setVisibility(View.VISIBLE);
		}else{
			bottomGapView.setVisibility(View.GONE);
		}
		tvProShortName.setText(TextFormatter.valueOrDash(data.productShortName));
		tvLeftName.setText(TextFormatter.valueOrDash(data.leftName));
		tvLeftValue.setText(TextFormatter.valueOrDash(data.leftValue));
		tvRightName.setText(TextFormatter.valueOrDash(data.rightName));
		tvRightValue.setText(TextFormatter.valueOrDash(data.rightValue));
		if(!StringUtils.isEmpty(data.rightValueFont)){
			// The font string is parsed as a float and applied in sp units, so "16" gives 16sp. A
			// non-numeric string throws NumberFormatException out of fillDataToUi, and an empty
			// string leaves the size from the previous bind in place.
			tvRightValue.setTextSize(Float.valueOf(data.rightValueFont));
		}
		if(!StringUtils.isEmpty(data.leftValueFont)){
			tvLeftValue.setTextSize(Float.valueOf(data.leftValueFont));
		}
		if(!StringUtils.isEmpty(data.centerValueFont)){
			tvCenterValue.setTextSize(Float.valueOf(data.centerValueFont));
		}
		tvCenterName.setText(TextFormatter.valueOrDash(data.centerName));
		tvCenterValue.setText(TextFormatter.valueOrDash(data.centerValue));
		tvBottomText.setText(TextFormatter.valueOrDash(data.productLightspot));
	}
	
	/**
	 * 设置背景颜色
	 * @param textView
	 * @param bgColor 背景色（16进制颜色值）
	 * @param radius  圆角半径
	 * @param rectRadius 各角圆角半径，为null时使用radius
	 */
	private void setShapeBackground(TextView textView,String bgColor,float radius,float[] rectRadius){
		if(StringUtils.isEmpty(bgColor)||textView==null){
			return;
		}
		GradientDrawable myGrad = new GradientDrawable();
		try {
			// The colour is given without the hash sign, so "FF8800" becomes "#FF8800". An
			// unparsable value throws inside the try, the stack trace is printed, and the text
			// view keeps its earlier background.
			myGrad.setColor(Color.parseColor("#"+bgColor));	
			if(rectRadius==null){
				myGrad.setCornerRadius(radius);
			}else{
				myGrad.setCornerRadii(rectRadius);
			}
			// A 1 px stroke in the fill colour gives the border the same colour as the fill.
			myGrad.setStroke(1,Color.parseColor("#"+bgColor) );
			textView.setBackground(myGrad);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setThemeStyle(UIStyle themeStyle) {
	}

	@Override
	public void onClick(View v) {
		if (mActionListener == null) {
			return;
		}
		// Forwards a click only when a holder has been bound as well as a listener set.
		if (mActionListener != null && mItemHolder != null) {
			mActionListener.onViewActionClick(mItemHolder.action, this,
					mItemHolder.data);
		}
	}

}
