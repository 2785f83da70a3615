/*
 * Reads the screen size in pixels from the context's DisplayMetrics and finds the topmost
 * ViewGroup above a view.
 */
package com.brinovio.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 获取屏幕宽高
 *
 *
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    public static int getScreenHeight(Context context) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    /**
     * 根据某个View，获取他的顶层View
     *
     * @param v 某个View
     * @return 该View的顶层View
     */
    public static View getRootView(View v) {
        if (v == null) {
            return null;
        }

        ViewParent parent = v.getParent();
        ViewParent temp = null;
        // Climbs while the parent is a ViewGroup. Example: v inside a LinearLayout inside a
        // FrameLayout returns the FrameLayout. A view with no ViewGroup parent is returned itself.
        while (parent != null && parent instanceof ViewGroup) {
            temp = parent;
            parent = parent.getParent();

        }
        if (temp == null) {
            return v;
        } else {
            return (View) temp;
        }

    }
}
