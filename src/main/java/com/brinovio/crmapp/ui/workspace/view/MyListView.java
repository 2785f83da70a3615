/*
 * Every touch is logged and dispatched normally unless the setIntercept flag is on. While it is
 * on, MOVE and UP return true without reaching the list, so the list sees the press start but
 * never runs its own handling of those events.
 */
package com.brinovio.crmapp.ui.workspace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.brinovio.utils.LogHelper;

/**
 * 开启拦截时吞掉滑动和抬起事件的ListView
 */
public class MyListView extends ListView {
    /**
     * Read on every MOVE and UP, so toggling it mid-gesture takes effect from the next event.
     */
    private boolean isIntercept;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogHelper.logInfo("MyListView", "   ,dispatchTouchEvent");
        boolean result;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN always reaches the list, even while intercepting, so it still receives the
                // start of the gesture.
                result = super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (isIntercept) {
                    // Returning true reports the event as consumed to the caller, even though the
                    // list never processes it.
                    result = true;
                } else {
                    result = super.dispatchTouchEvent(ev);
                }
                break;
            // getAction is compared unmasked, so multi-touch pointer actions and CANCEL land here
            // and always pass through.
            default:
                result = super.dispatchTouchEvent(ev);
                break;
        }
        return result;
    }
}
