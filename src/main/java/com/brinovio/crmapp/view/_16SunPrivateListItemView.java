/*
 * Renders a product list row from a SunPrivateListItemViewData payload. setData keeps a matching
 * holder and calls fillDataToUi, which shows exactly one of two header rows (the child row or the
 * root row) and then fills the short name, the type tag and two name/value pairs. The short-name
 * and tag views are looked up inside whichever row is visible, so both rows carry the same view
 * ids. A tap on the row sends the holder's action and payload to the listener.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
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

public class _16SunPrivateListItemView extends RelativeLayout implements View.OnClickListener, ItemViewBinder {
    private static final String TAG = _16SunPrivateListItemView.class.getSimpleName();
    private IActionListener mActionListener;
    private RelativeLayout fatherName;
    private RelativeLayout childName;
    private TextView tvProShortName;
    private TextView tvProTypeName;

    private TextView tvLeftName;
    private TextView tvLeftValue;

    private TextView tvRightName;
    private TextView tvRightValue;
    private View bottomGapView;
    /**
     * Holder from the last accepted setData call; it is read by both fillDataToUi and onClick.
     */
    private CRMViewUtils.ItemHolder mItemHolder;

    public _16SunPrivateListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this as the root puts the layout's children directly under this view.
        View rootView = View.inflate(getContext(), R.layout.view_sun_private_list_item, this);
        fatherName = (RelativeLayout) rootView.findViewById(R.id.fatherName);
        childName = (RelativeLayout) rootView.findViewById(R.id.childName);
        tvLeftName = (TextView) rootView.findViewById(R.id.leftName);
        tvLeftValue = (TextView) rootView.findViewById(R.id.leftValue);
        tvRightName = (TextView) rootView.findViewById(R.id.rightName);
        tvRightValue = (TextView) rootView.findViewById(R.id.rightValue);
        bottomGapView = rootView.findViewById(R.id.v_bottom_gap);
        this.setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.mActionListener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        // A payload of any other type is ignored, and the previous content stays on screen.
        if (holder != null && holder.data instanceof SunPrivateListItemViewData) {
            this.mItemHolder = holder;
            fillDataToUi();
        }
    }

    public void fillDataToUi() {
        if (mItemHolder == null || mItemHolder.data == null) return;
        final SunPrivateListItemViewData data = (SunPrivateListItemViewData) mItemHolder.data;
        // The child tag takes priority. When productChildTypeName is non-empty, the root row is
        // hidden even if productRootTypeName is also set.
        if (!StringUtils.isEmpty(data.productChildTypeName)) { // 当有二级标签的时候
            fatherName.setVisibility(View.GONE);
            childName.setVisibility(View.VISIBLE);
            // tvProShortName is looked up again on every bind because the row that holds it
            // depends on this branch, and the text assignment further down writes into whichever
            // instance was chosen.
            tvProShortName = (TextView)childName.findViewById(R.id.tvProShortName);
            tvProTypeName = (TextView) childName.findViewById(R.id.iv_type_name);
            tvProTypeName.setVisibility(VISIBLE);
            tvProTypeName.setText(data.productChildTypeName);
        } else {
            fatherName.setVisibility(VISIBLE);
            childName.setVisibility(GONE);
            tvProShortName = (TextView)fatherName.findViewById(R.id.tvProShortName);
            tvProTypeName = (TextView) fatherName.findViewById(R.id.iv_type_name);
            // A root row without a root type name still shows, with only the short name and no
            // tag.
            if (StringUtils.isEmpty(data.productRootTypeName)) {
                tvProTypeName.setVisibility(View.GONE);
            } else {
                tvProTypeName.setVisibility(View.VISIBLE);
                tvProTypeName.setText(data.productRootTypeName);
            }
        }
        // hasBottomGap switches between VISIBLE and GONE, so when it is false the gap takes no
        // space.
        if (data.hasBottomGap) {
            bottomGapView.setVisibility(View.VISIBLE);
        } else {
            bottomGapView.setVisibility(View.GONE);
        }
        tvProShortName.setText(TextFormatter.valueOrDash(data.productShortName));
        tvLeftName.setText(TextFormatter.valueOrDash(data.leftName));
        tvLeftValue.setText(TextFormatter.valueOrDash(data.leftValue));
        tvRightName.setText(TextFormatter.valueOrDash(data.rightName));
        tvRightValue.setText(TextFormatter.valueOrDash(data.rightValue));
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void onClick(View v) {
        // The payload passed to the listener is the same object that is stored in the holder.
        if (mActionListener != null) {
            if (mActionListener == null || mItemHolder == null) return;
            mActionListener.onViewActionClick(mItemHolder.action, this, mItemHolder.data);
        }
    }
}
