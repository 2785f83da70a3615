/*
 * Vertical LinearLayout that places adapter items into horizontal rows, wrapping by width. Call
 * setAdapter and setSingleLine first, then create. create waits for the next pre-draw pass, when
 * the panel's width is known, then clears old children and has createLine fill rows. Each row gets
 * items while they fit; an item too wide for any row is skipped; in single-line mode, filling
 * stops once the first row is full.
 */
package com.brinovio.crmapp.ui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brinovio.utils.LogHelper;

public class ItemPanel extends LinearLayout {
    private static final String TAG = ItemPanel.class.getSimpleName();

    private boolean mSingleLine = false;
    private ItemPanelAdapter mAdapter;


    public ItemPanel(final Context context) {
        super(context);
        init();
    }


    public ItemPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public ItemPanel(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }


    public void setAdapter(final ItemPanelAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Nothing is built if no adapter has been set.
     */
    public void create() {
        if (mAdapter != null) {
            calParentWidth();
        }
    }


    public void setSingleLine(final boolean single) {
        mSingleLine = single;
    }


    int mParentMeasureWidth = 0;


    private void calParentWidth() {
        final ItemPanel itemPanel = this;
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                itemPanel.removeAllViews();
                // The listener removes itself, so each create call lays out the panel only once.
                itemPanel.getViewTreeObserver().removeOnPreDrawListener(this);

                mParentMeasureWidth = getWidth();
                // A width of 0 leaves the panel empty, and there is no retry unless create is
                // called again.
                if (mParentMeasureWidth > 0) {
                    createLine(itemPanel);
                }
                // Returning false cancels this frame's draw, so the new children are shown on the
                // next pass.
                return false;
            }
        });
    }


    private void createLine(final LinearLayout parent) {
        if (mParentMeasureWidth == 0)
            return;

        if (mAdapter == null)
            return;

        if (mAdapter.getCount() <= 0)
            return;

        int itemIndex = 0;
        int itemTotalWidth = 0;
        boolean newLine = true;
        int rowIndex = 0;
        LinearLayout lineLayout = null;
        // Example with width 300 and items 120, 120 and 100 wide: row 0 takes 120 (300 free) and
        // 120 (180 free). For 100 only 60 is free, so a new row starts and row 1 takes it. In
        // single-line mode the loop stops at 100 instead.
        while (itemIndex < mAdapter.getCount()) {
            boolean createNew = false;
            if (newLine) {
                // getRowLayout must return a layout with no parent, since addView throws
                // IllegalStateException for a view that already has one.
                lineLayout = mAdapter.getRowLayout(rowIndex++);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (lineLayout.getLayoutParams() == null) {
                    lineLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                parent.addView(lineLayout);
                itemTotalWidth = 0;
                newLine = false;
                createNew = true;
            }

            // When an item does not fit, the loop starts a new row and calls createItemView again
            // for the same index with newLine true, so an adapter may build one index twice.
            PanelItem item = mAdapter.createItemView(itemIndex, createNew, lineLayout);
            int width = item.getItemWidth();
            // An item wider than the whole panel can never fit, so it is dropped to avoid an
            // endless loop of empty rows.
            if (width > mParentMeasureWidth) {
                // 跳过这个item
                itemIndex++;
            } else if (mParentMeasureWidth - itemTotalWidth >= width) {
                // 加入这个item
                lineLayout.addView(item.getRootView());
                LogHelper.logInfo(TAG,"add Item in Linear:"+itemTotalWidth);
                itemTotalWidth += width;
                itemIndex++;
            } else if (mSingleLine) {
                // 只要单行,就返回吧
                break;
            } else {
                newLine = true;
                itemTotalWidth = 0;
            }
        }
    }

}
