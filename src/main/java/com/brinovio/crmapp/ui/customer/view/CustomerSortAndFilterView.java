/*
 * Header bar over a customer list with a sort button and a filter button. Sort opens a
 * CustomerSortPopWindow below this view, filled from the listener's sort items. Picking an item
 * updates the label, tells the listener and sets the direction arrow. Filter opens a
 * CustomerFilterDialog with the listener's filter panels and forwards the chosen parameter map.
 * curSortId, lastSortId and isAscend live across popups so that picking the same item again flips
 * the direction. setSortAndFilterViewListener must be called before either button is tapped,
 * because both popup paths call mListener directly.
 */
package com.brinovio.crmapp.ui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.middleclass.FilterPanelData;
import com.brinovio.crmapp.entity.middleclass.SortItemData;
import com.brinovio.crmapp.ui.customer.PopupWindow.CustomerFilterDialog;
import com.brinovio.crmapp.ui.customer.PopupWindow.CustomerSortPopWindow;
import com.brinovio.utils.LogHelper;

import java.util.List;
import java.util.Map;

public class CustomerSortAndFilterView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = CustomerSortAndFilterView.class.getSimpleName();

    private ImageView mIvSort;

    private ImageView mIvArrow;

    private RelativeLayout mRlSort;

    private RelativeLayout mRlFilter;

    private TextView mTvSort;
    private TextView mTvFilter;

    private ISortAndFilterViewListener mListener;
    private List<FilterPanelData> filterPanelDatas;

    private ImageView mIvFilter;
    public CustomerSortAndFilterView(Context context) {
        super(context);
        init();
    }

    public CustomerSortAndFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomerSortAndFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setSortAndFilterViewListener(ISortAndFilterViewListener listener) {
        this.mListener = listener;
    }

    private void init() {
        // Inflated without a root and then added, so the layout params have to be set here by
        // hand.
        View view = View.inflate(getContext(), R.layout.view_customer_sort_and_filter_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(view);

        mTvSort = ((TextView) view.findViewById(R.id.tvSort));
        mTvFilter = ((TextView) view.findViewById(R.id.tvFilter));

        mIvSort = ((ImageView) view.findViewById(R.id.ivSort));
        mIvFilter = ((ImageView) view.findViewById(R.id.ivFilter));
        mIvArrow = (ImageView)view.findViewById(R.id.ivArrow);

        mRlSort = (RelativeLayout) view.findViewById(R.id.rlSort);
        mRlFilter = (RelativeLayout) view.findViewById(R.id.rlFilter);

        mRlSort.setOnClickListener(this);
        mRlFilter.setOnClickListener(this);
    }

    public void setSortName(String name) {
        this.mTvSort.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSort:
                showSortDialog();
                // The sort triangle shows its pressed image while the popup is open; both
                // onSortSelected and onDismissed set it back to triangle_normal.
                mIvSort.setImageResource(R.drawable.triangle_click);
                break;
            case R.id.rlFilter:
                showFilterDialog();
                break;
            default:
                break;
        }
    }

    private void showFilterDialog() {
            CustomerFilterDialog dialog = new CustomerFilterDialog(getContext(), new CustomerFilterDialog.IProductFilterDialogListener() {
                @Override
                public void onFilterChanged(Map<String, String> params) {
                    if (mListener != null) {
                        mListener.onFilterApplied(params);
                    }
                }

                @Override
                public void onDismissed() {
                }
            });
            filterPanelDatas = mListener.getFilterPanels();
            dialog.setData(mListener.getFilterPanels());
            dialog.show();
    }

    /**
     * curSortId is the value of the last sort item picked; lastSortId is a copy taken each time
     * the popup opens. Both start as the empty string.
     */
    private String curSortId = "";
    private String lastSortId = "";
    /**
     * Whether the arrow currently shows ascending; it only changes on arrowDirection 3 items.
     */
    private boolean isAscend = false;
    private void showSortDialog() {
        CustomerSortPopWindow popWindow = new CustomerSortPopWindow(getContext(), new CustomerSortPopWindow.ICustomerSortListener() {
            @Override
            public void onSortSelected(SortItemData mData) {
                mTvSort.setText(mData.getName());
                mListener.onSortSelected(mData);
                curSortId = mData.value;
                LogHelper.logInfo(TAG, "curSortId = " + curSortId + " ,lastSortId = " + lastSortId + " ,clickId=" + mData.value);
                // Example: pick item "a" with arrowDirection 3 while lastSortId is "" and the
                // arrow goes down (descending). Reopen, so lastSortId becomes "a", and pick "a"
                // again: the arrow flips up and isAscend becomes true. A third pick of "a" flips
                // it back down. Picking "b", or any item whose arrowDirection is not 3, always
                // gives descending.
                if (mData.arrowDirection != 3) {
                    mIvArrow.setImageResource(R.drawable.des_arrow);
                    isAscend = false;
                }else{
                    // Clicking the same sort item again toggles the direction
                    if (curSortId.equals(lastSortId)) {
                        if (isAscend) {
                            mIvArrow.setImageResource(R.drawable.des_arrow);
                            isAscend = false;
                        }else{
                            mIvArrow.setImageResource(R.drawable.asc_arrow);
                            isAscend = true;
                        }
                    }else{
                        mIvArrow.setImageResource(R.drawable.des_arrow);
                        isAscend = false;
                    }
                }
                mIvArrow.setVisibility(VISIBLE);
                mIvSort.setImageResource(R.drawable.triangle_normal);
            }

            @Override
            public void onDismissed() {
                mIvSort.setImageResource(R.drawable.triangle_normal);
                mListener.onSortPopupDismissed();
            }
        });
        // Copies the current selection before the popup opens, so onSortSelected can tell whether
        // the same item was picked again.
        lastSortId = curSortId;
        // The popup is shown and the listener is told before the items are set, so getSortItems is
        // read fresh on every open.
        popWindow.showAsDropDown(this);
        mListener.onSortPopupShown();
        popWindow.setSortItems(mListener.getSortItems());
    }

    /**
     * Resets only the visuals to the "客户排序" (customer sort) label with the arrow hidden. curSortId
     * and isAscend keep their values, so picking the previously chosen item again still toggles
     * the direction.
     */
    public void resetView() {
        mTvSort.setText("客户排序");
        mIvArrow.setVisibility(GONE);
        mIvSort.setImageResource(R.drawable.triangle_normal);
    }

    /**
     * Callbacks from the bar to its host: the host supplies the sort items and filter panels each
     * time a popup opens, and receives the chosen sort, the filter parameters and the popup's show
     * and dismiss events.
     */
    public interface ISortAndFilterViewListener {
        List<SortItemData> getSortItems();

        void onSortSelected(SortItemData selectedItem);

        void onFilterApplied(Map<String, String> params);

        List<FilterPanelData> getFilterPanels();

        void onSortPopupShown();

        void onSortPopupDismissed();
    }
}
