/*
 * Shows the options of one filter panel as tiles in an ItemPanel and tracks one selected tile at a
 * time. setPanel stores the FilterPanelData and sets the title through the callback. It then waits
 * for the panel's first pre-draw, when the width is known, and builds a FilterPanelAdapter that
 * creates one FilterItemHolder per item, sized from that width. Taps go through selectItem, which
 * switches the selected flag on the item data and repaints the affected tiles. getSelectedItem
 * reads those flags back from panelData.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.FilterItemData;
import com.brinovio.crmapp.entity.middleclass.FilterPanelData;
import com.brinovio.crmapp.ui.customer.view.ItemPanel;
import com.brinovio.crmapp.ui.customer.view.ItemPanelAdapter;
import com.brinovio.crmapp.ui.customer.view.PanelItem;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选view controller
 */
public class FilterPanelController {
    private static final String TAG = FilterPanelController.class.getSimpleName();
    private Context context;
    /**
     * Supplies both the title target and the ItemPanel, so it must be non-null before setPanel is
     * called with a non-null panel.
     */
    private FilterPanelCallback callback;

    // ItemPanel 的宽度
    private int panelWidth;
    /**
     * Replaced on every deferred build in setPanel.
     */
    private FilterPanelAdapter filterAdapter;
    // 当前被选取的Item View
    private FilterItemHolder selectedView;
    // 面板的数据实体
    private FilterPanelData panelData;

    public FilterPanelController(Context context, FilterPanelCallback view) {
        this.context = context;
        this.callback = view;
    }

    public interface FilterPanelCallback {
        void setTitle(String title);

        ItemPanel getItemPanel();
    }

    /**
     * 取消当前选中的Item
     */
    public void refreshSelection() {
        // Passing the current holder to selectItem takes its "same holder" branch, so the flag is
        // cleared, the tile is repainted and selectedView becomes null. With nothing selected this
        // does nothing.
        if (selectedView != null) {
            selectItem(selectedView);
        }
    }

    /**
     * 获取已选的FilterItem Data
     */
    public FilterItemData getSelectedItem() {
        // Scans in list order and returns the first item whose flag is set, so items preselected
        // in the data count even before any tile exists. Returns null for no panel, no items or no
        // selection.
        if (panelData == null || StringUtils.isEmpty(panelData.items)) {
            return null;
        }
        for (FilterItemData itemData : panelData.items) {
            if (itemData.selected) {
                return itemData;
            }
        }
        return null;
    }

    /**
     * 获取面板id
     */
    public String getPanelId() {
        // Returns an empty string rather than null when no panel is set.
        return panelData == null ? "" : panelData.id;
    }

    /**
     * 设置面板数据
     */
    public void setPanel(final FilterPanelData panel) {
        // A null panel only drops the data. The title, the existing tiles and selectedView stay as
        // they were.
        if (panel == null) {
            this.panelData = null;
            return;
        }
        this.panelData = panel;
        callback.setTitle(panel.name + "");
        final ItemPanel itemPanel = callback.getItemPanel();
        // Old tiles disappear at once, but new ones are only added in the pre-draw callback below.
        itemPanel.removeAllViews();
        // 计算ItemPanelView的宽度
        LogHelper.logInfo(TAG, "开始计算itemPanelWidth");
        // Before layout the width is 0. Building waits for the first pre-draw, when the panel has
        // been measured, because every tile width is derived from panelWidth.
        itemPanel.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Unregistering first makes the build run once per setPanel instead of on every
                // frame.
                itemPanel.getViewTreeObserver().removeOnPreDrawListener(this);
                panelWidth = itemPanel.getWidth();
                filterAdapter = new FilterPanelAdapter(context, panel.items);
                itemPanel.setAdapter(filterAdapter);
                itemPanel.create();
                // Returning false cancels the current drawing pass, so the panel is not drawn
                // before create has added the new tiles.
                return false;
            }
        });
    }

    // 切换选中的Item，再次点击已选中的Item则取消选中
    private void selectItem(FilterItemHolder filterItemView) {
        // The previous holder is always cleared first, so at most one tile that went through here
        // shows as selected.
        if (selectedView != null) {
            LogHelper.logInfo(TAG, "mCurFilterItemView 不为空，设置为false");
            selectedView.setSelected(false);
        }
        // Example: A is selected and B is tapped, so A is cleared and B is set. When B is tapped
        // again it was already cleared above, so it is only forgotten.
        if (selectedView == filterItemView) {
            LogHelper.logInfo(TAG, "mCurFilterItemView 相等，取消反选");
            selectedView = null;
        } else {
            LogHelper.logInfo(TAG, "选中了一个Item");
            this.selectedView = filterItemView;
            selectedView.setSelected(true);
        }
    }

    private class FilterItemHolder extends PanelItem<FilterItemData> implements View.OnClickListener {
        private View itemView;
        private TextView nameView;

        public FilterItemHolder(Context context) {
            super(context);
        }

        @Override
        public int getItemWidth() {
            // Example: with panelWidth 720 and px_20 resolving to 20, the tile is 340 wide. Adding
            // the 20 left margin from createView gives 360, half the panel.
            int leftRightPadding = context.getResources().getDimensionPixelSize(R.dimen.px_20);
            return panelWidth / 2 - leftRightPadding;
        }

        @Override
        public View createView() {
            int leftRightPadding = context.getResources().getDimensionPixelSize(R.dimen.px_20);
            itemView = View.inflate(context, R.layout.pop_product_filter_item_view, null);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Matches getItemWidth. The left margin below completes the half-panel share of each
            // tile.
            params.width = panelWidth / 2 - leftRightPadding;
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_20);
            itemView.setOnClickListener(this);
            itemView.setLayoutParams(params);
            return itemView;
        }

        @Override
        public void bindData(FilterItemData data) {
            if (data != null) {
                nameView.setText(data.name);
                if (data.selected) {
                    itemView.setBackgroundResource(R.drawable.shape_filter_enum_item_yellow);
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    itemView.setBackgroundResource(R.drawable.shape_filter_enum_item_gray);
                    nameView.setTextColor(context.getResources().getColor(R.color.text_black));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The flag is set before selectItem. When this holder is already the selected one,
            // selectItem's setSelected(false) overrides it, which gives the toggle-off.
            this.data.selected = true;
            selectItem(this);
        }

        public void setSelected(boolean selected) {
            // Does nothing until setData has given the holder an item.
            if (this.data != null) {
                this.data.selected = selected;
                bindData(this.data);
            }
        }
    }

    private class FilterPanelAdapter extends ItemPanelAdapter {
        private Context context;
        /**
         * A new list holding the same FilterItemData objects as panel.items. Null or empty input
         * leaves it empty and getCount returns 0.
         */
        List<FilterItemData> items = new ArrayList<>();
        List<FilterItemHolder> itemViews = new ArrayList<>();

        public FilterPanelAdapter(Context c, List<FilterItemData> items) {
            this.context = c;
            if (!StringUtils.isEmpty(items)) {
                this.items.addAll(items);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PanelItem createItemView(int position, boolean addMore, ViewGroup parent) {
            FilterItemHolder filterItemView = new FilterItemHolder(context);
            FilterItemData itemData = items.get(position);
            filterItemView.setData(itemData);
            // Records the holder of a preselected item so that a later tap or refreshSelection
            // clears it. If several items arrive preselected, the last one created wins.
            if (itemData != null && itemData.selected) {
                selectedView = filterItemView;
            }
            itemViews.add(filterItemView);
            return filterItemView;
        }

        @Override
        public LinearLayout getRowLayout(int position) {
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets a px_34 top gap. A LinearLayout's default horizontal orientation
            // places the row's tiles side by side.
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.px_34);
            linearLayout.setLayoutParams(params);
            return linearLayout;
        }
    }
}
