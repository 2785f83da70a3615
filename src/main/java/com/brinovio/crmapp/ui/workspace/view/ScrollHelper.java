/*
 * Reports whether one registered inner view is scrolled to its top, and passes remaining scroll on
 * to it. List views are checked by their first child's position, and any other view through
 * canScrollVertically. With no view set, it reports top and ignores scroll requests.
 */
package com.brinovio.crmapp.ui.workspace.view;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * ScrollableLayout的辅助类：判断内层可滚动View是否已到顶部，并把头部剩余的滑动交给它
 */
public class ScrollHelper {

    private View scrollableView;

    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    /**
     * 内层View是否已滚动到顶部，未设置时视为在顶部
     */
    public boolean isTop() {
        if (scrollableView == null) {
            return true;
        }
        if (scrollableView instanceof AbsListView) {
            AbsListView listView = (AbsListView) scrollableView;
            // An empty list counts as top, and this also keeps getChildAt(0) from being reached
            // with no child.
            if (listView.getChildCount() == 0) {
                return true;
            }
            // A first row that is partly scrolled off has its top above the padding, so the list
            // is not at top.
            return listView.getFirstVisiblePosition() == 0
                    && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
        }
        // A view that cannot scroll further up (direction -1) is at its top.
        return !ViewCompat.canScrollVertically(scrollableView, -1);
    }

    /**
     * 让内层View继续滑动dy像素，用时duration毫秒
     */
    public void smoothScrollBy(int velocityY, int dy, int duration) {
        // Lists use dy and duration; a ScrollView flings with velocityY alone; any other view
        // jumps by dy at once.
        if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).smoothScrollBy(dy, duration);
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView != null) {
            scrollableView.scrollBy(0, dy);
        }
    }
}
