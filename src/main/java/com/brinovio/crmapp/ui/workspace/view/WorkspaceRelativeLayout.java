/*
 * A RelativeLayout whose three constructors and touch dispatch all pass straight through to the
 * parent class, so it lays out children and routes touch events exactly as a plain RelativeLayout
 * does.
 */
package com.brinovio.crmapp.ui.workspace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class WorkspaceRelativeLayout extends RelativeLayout {
    public WorkspaceRelativeLayout(Context context) {
        super(context);
    }

    public WorkspaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkspaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
