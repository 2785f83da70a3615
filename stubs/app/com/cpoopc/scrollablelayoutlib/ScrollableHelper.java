// Stand-in for the cpoopc ScrollableLayout library (com.cpoopc.scrollablelayoutlib), which no
// served repository offers. Written from its callers (CustomerDetailController,
// BaseScrollableFragment, WorkspaceFragment): it knows the inner view the page scrolls now.
package com.cpoopc.scrollablelayoutlib;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ScrollableHelper {

    /** a page whose inner view scrolls once the header is gone */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentContainer = container;
    }

    /** true when the current inner view cannot scroll further up (or there is none) */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !ViewCompat.canScrollVertically(view, -1);
    }
}
