/*
 * Scrollable container that rebuilds a vertical list of item views from a list of holders on every
 * setData call. CRMViewUtils.createView turns each holder's viewType into a view, which is added
 * at full width. The view is then bound if it implements ItemViewBinder, with this scroll view
 * registered as its action listener. Item actions are forwarded to JumpActionManager with the
 * hosting Activity.
 */
package com.brinovio.crmapp.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

import java.util.List;

/**
 * 模板内容容器，容器必须要滑动
 */

public class TempleContainerScrollView extends ScrollView implements IActionListener {

    /**
     * Vertical holder for all item views. Both constructors create it, and
     * setData depends on it.
     */
    private LinearLayout mConatiner;

    public TempleContainerScrollView(Context context) {
        super(context);
        init(context);
    }

    public TempleContainerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * A ScrollView holds only one direct child, so every item goes into this vertical LinearLayout
     * rather than into the scroll view itself.
     */
    private void init(Context context) {
        mConatiner = new LinearLayout(context);
        mConatiner.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mConatiner.setLayoutParams(params);
        this.addView(mConatiner);
    }

    public void setData(List<CRMViewUtils.ItemHolder> itemHolders) {

        // 每次清空
        mConatiner.removeAllViews();

        // Old items are removed first, so an empty list leaves the container empty.
        if (StringUtils.isEmpty(itemHolders)) return;

        for (int i = 0; i < itemHolders.size(); i++) {

            CRMViewUtils.ItemHolder itemHolder = itemHolders.get(i);
            // Null holders are skipped, as are holders whose viewType createView turns into no
            // view; neither leaves a gap.
            if (itemHolder == null) continue;

          View itemView =  CRMViewUtils.createView(itemHolder
                    .viewType, getContext());
            if (itemView == null) continue;

            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The view is attached before binding, and only ItemViewBinder views receive data and
            // the action callback.
            mConatiner.addView(itemView);
            if (itemView instanceof ItemViewBinder) {
                ((ItemViewBinder) itemView).setData(itemHolder);
                ((ItemViewBinder) itemView).setOnActionListener(this);
            }

        }


    }


    @Override
    public void onViewActionClick(Action action, View srcView, Object data) {
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException.
        JumpActionManager.getInstance().jump((Activity) getContext(), action);
    }
}
