/*
 * Renders one product list row from a PEListItemViewData payload. setData keeps a matching holder
 * and calls fillDataToUi, which shows or hides the child tag, the root tag row and the bottom gap,
 * then fills the short name, the highlight text and two name/value pairs. Tag backgrounds are
 * GradientDrawables built from hex color strings carried in the data. A tap anywhere on the row
 * sends the holder's action, this view and the payload to the listener given to
 * setOnActionListener. The layout is inflated once in the constructor, and every later bind reuses
 * the same child views.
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
import com.brinovio.crmapp.entity.common.PEListItemViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

public class _16PEListItemView extends RelativeLayout implements View.OnClickListener, ItemViewBinder {
    private static final String TAG = _16PEListItemView.class.getSimpleName();
    private IActionListener mActionListener;
    private RelativeLayout fatherName;
    private RelativeLayout childName;
    private TextView tvProShortName;
    private TextView tvProTypeName;

    private TextView tvLightSpot;
    private TextView tvLeftName;
    private TextView tvLeftValue;

    private TextView tvRightName;
    private TextView tvRightValue;
    private View bottomGapView;
    private PEListItemViewData data;
    /**
     * Holder from the last accepted setData call; fillDataToUi and onClick both read from it, so
     * the row keeps showing and reporting this holder until another matching one arrives.
     */
    private CRMViewUtils.ItemHolder mItemHolder;

    public _16PEListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children straight to this RelativeLayout,
        // so the findViewById lookups below search this view's own tree.
        View rootView = View.inflate(getContext(), R.layout.view_pe_list_item, this);
        fatherName = (RelativeLayout) rootView.findViewById(R.id.fatherName);
        childName = (RelativeLayout) rootView.findViewById(R.id.childName);
        tvLightSpot = (TextView) rootView.findViewById(R.id.tv_light_spot);
        tvLeftName = (TextView) rootView.findViewById(R.id.leftName);
        tvLeftValue = (TextView) rootView.findViewById(R.id.leftValue);
        tvRightName = (TextView) rootView.findViewById(R.id.rightName);
        tvRightValue = (TextView) rootView.findViewById(R.id.rightValue);
        bottomGapView = rootView.findViewById(R.id.v_bottom_gap);
        // The whole row is the click target; onClick reports a tap only once both a listener and a
        // holder are set.
        this.setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.mActionListener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        // A holder with any other payload type is ignored, and the row keeps whatever it was last
        // bound to.
        if (holder != null && holder.data instanceof PEListItemViewData) {
            this.mItemHolder = holder;
            fillDataToUi();
        }
    }

    public void fillDataToUi() {
        // fillDataToUi is public and redraws from the stored holder, so it can be called again
        // without a new setData.
        if (mItemHolder == null || mItemHolder.data == null) return;
        data = (PEListItemViewData) mItemHolder.data;
        // The short name is always taken from the child row. The else branch below hides only the
        // child tag, not the child row, so the short name stays visible when there is no child
        // tag.
        tvProShortName = (TextView)childName.findViewById(R.id.tvProShortName);
        // 有二级标签的时候
        if (!StringUtils.isEmpty(data.productChildTypeName)) {
            childName.setVisibility(View.VISIBLE);
            tvProTypeName = (TextView) childName.findViewById(R.id.iv_type_name);
            tvProTypeName.setVisibility(VISIBLE);
            tvProTypeName.setText(data.productChildTypeName);
            // A null corner array makes setShapeBackground use the single 8px radius on all four
            // corners.
            setShapeBackground(tvProTypeName, data.productChildTypeBgColor, 8f, null);
        } else {
            childName.findViewById(R.id.iv_type_name).setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(data.productRootTypeName)) {
            fatherName.setVisibility(VISIBLE);
            tvProTypeName = (TextView) fatherName.findViewById(R.id.iv_type_name);
            if (StringUtils.isEmpty(data.productRootTypeName)) {
                tvProTypeName.setVisibility(View.GONE);
            } else {
                tvProTypeName.setVisibility(View.VISIBLE);
                tvProTypeName.setText(data.productRootTypeName);
                // The eight values are x/y radius pairs clockwise from top-left. Here top-left and
                // bottom-left get 30 and the right corners stay square, and the 18f radius is
                // ignored.
                setShapeBackground(tvProTypeName, data.productRootTypeBgColor, 18f,
                        new float[]{30, 30, 0f, 0f, 0f, 0f, 30, 30});
            }
        } else {
            // Without a root type name, the whole root row is removed from the layout rather than
            // left empty.
            fatherName.setVisibility(GONE);
        }
        if (data.hasBottomGap) {
            bottomGapView.setVisibility(View.VISIBLE);
        } else {
            bottomGapView.setVisibility(View.GONE);
        }
        tvProShortName.setText(TextFormatter.valueOrDash(data.productShortName));
        tvLeftName.setText(TextFormatter.valueOrDash(data.leftName));
        tvLeftValue.setText(TextFormatter.valueOrDash(data.leftValue));
        try {
            // The left value's text color reuses the child tag's color string. A null color
            // becomes "#null" and a malformed one also fails, so parseColor throws
            // IllegalArgumentException; the catch leaves the previous text color in place.
            tvLeftValue.setTextColor(Color.parseColor("#" + data.productChildTypeBgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvRightName.setText(TextFormatter.valueOrDash(data.rightName));
        tvRightValue.setText(TextFormatter.valueOrDash(data.rightValue));
        try {
            // Same rule as the left value: the right value takes the child tag color, and a parse
            // failure keeps the old color.
            tvRightValue.setTextColor(Color.parseColor("#" + data.productChildTypeBgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvLightSpot.setText(TextFormatter.valueOrDash(data.productLightspot));
    }

    /**
     * 设置drawable的属性
     * @param name
     * @param color
     * @param radius
     */
    private void setShapeBackground(final TextView name, final String color, final float radius, final float[] angle) {
        // An empty color or a null view returns before any drawable is built, so the view's
        // existing background stays.
        if (StringUtils.isEmpty(color) || name == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        try {
            // The color arrives without the leading '#', for example "FF6600" becomes "#FF6600".
            // Fill and 1px stroke use the same color, so the border is not visible as a separate
            // edge.
            drawable.setColor(Color.parseColor("#" + color));
            // The per-corner array, when given, overrides the uniform radius.
            if (angle == null) {
                drawable.setCornerRadius(radius);
            } else {
                drawable.setCornerRadii(angle);
            }
            drawable.setStroke(1, Color.parseColor("#" + color));
            name.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void onClick(View v) {
        // The listener is passed the holder's action together with the raw payload, not a copy.
        if (mActionListener != null) {
            if (mActionListener == null || mItemHolder == null) return;
            mActionListener.onViewActionClick(mItemHolder.action, this, mItemHolder.data);
        }
    }
}
