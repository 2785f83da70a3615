/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager. It also estimates the
 * keyboard's height by probing the content area with injected touches. Hiding needs a window token
 * from an attached view. The Context overload of hideSoftInput casts its argument to Activity to
 * find the focused view.
 */
package com.brinovio.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入工具类
 */
public class InputUtils {

    /**
     * 隐藏软键盘
     */
    public static View hideSoftInput(final View view) {
        // Returns the same view so the call can be chained.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return view;
    }

    /**
     * 闪现软键盘
     *
     * @param view
     */
    public static void flashSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up and immediately hides it on the same window token, so the net
        // state is hidden.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast throws ClassCastException for a non-Activity context. With no focused view, or
        // a view with no window token, nothing is hidden.
        Activity activity = (Activity) context;
        final View view = activity.getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (manager != null && binder != null) {
                manager.hideSoftInputFromWindow(binder, 0);
            }
        }

    }

    /**
     * 切换软键
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (manager != null) {
            // Flag 0 is used for showing and HIDE_NOT_ALWAYS for hiding, so a keyboard shown with
            // SHOW_FORCED is not hidden by this toggle.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软件盘
     *
     * @param context
     * @param target
     */
    public static void showSoftInput(Context context, View target) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // When no view in this app is active for input, the toggle is issued first, and then
            // showSoftInput targets the given view.
            if (!manager.isActive()) {
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            manager.showSoftInput(target, 0);
        }
    }

    /**
     * Probes upward from two pixels above the bottom of the content view until a touch injection
     * is accepted. The height is the distance from that row to the bottom. Example: content height
     * 1800, probing starts at 1798, rows are rejected until 1100 is accepted, result 1800 - 1100 =
     * 700.
     */
    public static int getKeyboardHeight(Activity activity) {
        // 计算布局的最大可能变化
        final Window window = activity.getWindow();
        final View topView = window.getDecorView().findViewById(android.R.id.content);
        int totalHeight = topView.getHeight();
        if (topView != null) {
            totalHeight = topView.getHeight();
        }
        // 从内容区底部上方2像素处开始探测
        int statusBarHeight = totalHeight - 2;

        // 注入触摸事件被拒绝时说明该位置被键盘覆盖，逐像素上移
        Instrumentation inst = new Instrumentation();
        // retryCount only counts accepted probes at the starting row.
        int retryCount = 0;
        int start = statusBarHeight;
        while (true) {
            final MotionEvent dn = MotionEvent.obtain(
                    SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN, 10, start, 0);
            final MotionEvent up = MotionEvent.obtain(
                    SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, 10, start, 0);

            boolean isInjectPointerEventex = false;
            try {
                // Each accepted probe delivers a real down and up tap at x = 10, y = start to this
                // app's window.
                inst.sendPointerSync(dn);
                inst.sendPointerSync(up);
            } catch (SecurityException e) {
                isInjectPointerEventex = true;
            }

            if (!isInjectPointerEventex) {

                // While the starting row accepts, it is probed again after Thread.yield, up to 100
                // more times. This gives the keyboard time to appear. After 101 accepted probes in
                // a row the result is 0. continue skips the decrement, so start stays at the
                // bottom.
                if (start == statusBarHeight) {
                    // 起始位置即可注入，重试若干次
                    if (retryCount++ < 100) {
                        Thread.yield();
                        continue;
                    }
                    return 0;
                }
                if (start > 0) {


                    // Reached only after at least one rejected row, so start is below the starting
                    // row and the height is at least 3.
                    int keyblockHeight = totalHeight - start;

                    if (keyblockHeight > 0) {
                        return keyblockHeight;
                    } else {
                        return 0;
                    }

                } else {
                    // 出错了，或者键盘未弹出，或者键盘未关闭
                    return 0;
                }
            }
            dn.recycle();
            up.recycle();
            // Moves up one pixel per rejected probe, so a full scan from 1798 takes up to 1799
            // probes before the method returns 0.
            start--;
            if (start < 0) {
                // 所有位置均被拒绝
                return 0;
            }
        }

    }
}
