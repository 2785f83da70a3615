/*
 * RelativeLayout that reports every touch event reaching onInterceptTouchEvent to one optional
 * listener before running its normal interception.
 */
package com.brinovio.crmapp.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterRelativeLayout extends RelativeLayout {

    public InterRelativeLayout(Context context) {
        super(context);
    }

    public InterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public InterRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private TouchInterceptListener touchInterceptListener;

    /**
     * Stores a single listener; a later call replaces the earlier one, and null turns the
     * reporting off.
     */
    public void addonInterceptTouchEvent(TouchInterceptListener touchInterceptListener) {
        this.touchInterceptListener = touchInterceptListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (touchInterceptListener != null) {
            touchInterceptListener.intercept(ev);
        }

        // The listener's boolean result is ignored; whether children lose the gesture is decided
        // only by the default RelativeLayout logic.
        return super.onInterceptTouchEvent(ev);
    }

    public interface TouchInterceptListener {
        boolean intercept(MotionEvent ev);
    }

}
