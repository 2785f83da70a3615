/*
 * Compound view that inflates a title text and an ItemPanel, then builds a HotTagViewController
 * around them. The controller reaches this view only through the TagViewHost in mPageView. It gets
 * the panel from getPanel and reports a chosen tag through onTagSelected, which puts the tag into
 * the title. Callers reach the controller through getController.
 */
package com.brinovio.crmapp.ui.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.ui.customer.view.ItemPanel;
import com.brinovio.crmapp.ui.search.controller.HotTagViewController;

/**
 * @Description 热门标签试图
 */

public class HotTagView extends RelativeLayout {

    private TextView mTvTitle;
    private ItemPanel mItemPanel;

    private HotTagViewController mController;

    /**
     * Created during field initialization, before init runs, so mController receives a ready host;
     * its methods read mItemPanel and mTvTitle only when called.
     */
    private HotTagViewController.TagViewHost mPageView = new HotTagViewController.TagViewHost() {

        @Override
        public ItemPanel getPanel() {
            return mItemPanel;
        }

        @Override
        public void onTagSelected(String tag) {
            // The "" + concatenation shows a null tag as the text "null" instead of passing null
            // to setText.
            mTvTitle.setText("" + tag);
        }
    };

    public HotTagView(Context context) {
        super(context);

        init();
    }

    public HotTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public HotTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_search_hot_tag, this);
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mItemPanel = (ItemPanel) view.findViewById(R.id.itemPanel);

        mController = new HotTagViewController(getContext(), mPageView);
    }

    public HotTagViewController getController() {
        return mController;
    }

}
