/*
 * Static helpers for display geometry and window chrome: density, screen size in pixels, dp/px
 * conversion, status bar height, pre-measuring a detached view, margins and immersive fullscreen.
 * It also formats and parses dates. Most conversions read the resources' DisplayMetrics, but
 * dpToPx(Context, int) reads the default display's metrics through getDisplayMetrics.
 * setFullscreen and hideSystemUi work together so that the bars hide again whenever the system
 * shows them.
 */
package com.brinovio.crmapp.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 屏幕操作
 *
 */

public class ScreenUtils {

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        // Density is the dp-to-px scale; for example, 2.0 means one dp covers two pixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }


    /**
     * 按指定格式格式化时间
     */
    public static String formatDate(long time, String format) {
        // Each call builds its own SimpleDateFormat, so no formatter instance is shared across
        // threads; the default locale and time zone apply.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(time));
    }

    /**
     * 将时间字符串按指定格式解析为毫秒数
     */
    public static String parseDateToMillis(String date, String format) {
        // Returns the millis as a decimal string, or "" when the text fails to parse. A bad
        // pattern or a null date throws instead, because only ParseException is caught.
        String millisSecond = "";
        try {
            SimpleDateFormat myFmt = new SimpleDateFormat(format);
            Date dt = myFmt.parse(date);
            millisSecond = String.valueOf(dt.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millisSecond;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }


    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    public static String getScreenSize() {
        // Joins width and height in pixels with "*", for example "1080*1920", using the
        // application context.
        return ScreenUtils.getScreenWidth(CRMApplication.getInstance()) + "*" + getScreenHeight(CRMApplication.getInstance());
    }

    /**
     * DP转换为像素
     */
    public static int dpToPx(float density, float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest value: 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5. Negative results truncate toward zero;
        // dpToPxSigned rounds those away from zero instead.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 像素转换为DP
     */
    public static int pxToDp(float density, float px) {
        // Uses the same rounding: 100px at density 3 is 33.3, plus 0.5 truncates to 33.
        return (int) (px / density + 0.5f);
    }


    /**
     * DP转换为像素
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    /**
     * 像素转换为DP
     */
    public static int pxToDp(Context context, float px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (px / dm.density + 0.5f);
    }

    /**
     * DP转换为像素
     */
    public static int dpToPx(Context context, int dp) {
        // An int dp argument selects this overload, which takes density from the default display's
        // metrics rather than from the resources.
        DisplayMetrics metrics = getDisplayMetrics(context);
        return (int) (0.5F + metrics.density * dp);
    }

    /**
     * 获取DisplayMetrics对象
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Metrics of the window manager's default display rather than the resources.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * 获取statusBar的高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the platform's internal status_bar_height dimen through reflection. The
            // field's value is a resource id, which is then resolved to pixels.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            String height = dimenClass.getField("status_bar_height").get(dimenInstance).toString();
            int resourceId = Integer.parseInt(height);
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            // Any failure along the reflective path leaves result at 0, so 0 means the height is
            // unknown.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Measures a view that has not been laid out, so its measured size can be read before it is
     * drawn.
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            // A view without layout params is treated as match-parent width and wrap-content
            // height.
            p = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0 and no padding, the width spec is derived from the child's own
        // width param.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height param is measured EXACTLY. Zero, WRAP_CONTENT and MATCH_PARENT
        // (negative constants) fall to UNSPECIFIED, which lets the view take its natural height.
        if (lpHeight > 0)
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        else
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }

    public static int dpToPxSigned(Context context, int dp) {
        // A null context falls back to the application instance.
        if (context == null) context = CRMApplication.getInstance();
        // 按符号方向四舍五入
        int size = (int) ((dp >= 0 ? 1 : -1) * 0.5f + dp * context.getResources().getDisplayMetrics().density);
        return size;
    }

    public static int pxToDpSigned(Context context, int px) {
        if (context == null) context = CRMApplication.getInstance();
        // Uses the same sign-aware rounding on px / density: -7px at density 2 is -3.5, and
        // subtracting 0.5 gives -4.
        int size = (int) ((px >= 0 ? 1 : -1) * 0.5f + px / context.getResources().getDisplayMetrics().density);
        return size;
    }

    /**
     * 像素转换为DP
     */
    public static int pxToDp2(Context context, float px) {
        // Uses the same formula and rounding as pxToDp(Context, float).
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (px / dm.density + 0.5f);
    }

    public static int dpToPx2(Context context, float dp) {
        // Uses the same formula and rounding as dpToPx(Context, float).
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    public static void hideSystemUi(Activity activity) {
        // Below KITKAT nothing changes. From KITKAT the sticky immersive flags hide the status and
        // navigation bars, and the layout flags let content extend under the bars with stable
        // insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void setLayoutStable(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setSystemUiVisibility replaces the whole flag set, so this call also clears any hide
            // flags set by hideSystemUi.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setMargins2(View v, int l, int t, int r, int b) {
        // Views whose params are not MarginLayoutParams are left untouched.
        if (v.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            // Changing the params in place does not start a layout pass by itself, so one is
            // requested here.
            v.requestLayout();
        }
    }

    /**
     * 设置全屏
     */
    public static void setFullscreen(final Activity activity) {
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The listener hides the bars again whenever the system shows them, for example after
            // a swipe from the edge. It replaces any visibility listener already set on the decor
            // view.
            activity.getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener(
                            new View.OnSystemUiVisibilityChangeListener() {
                                @Override
                                public void onSystemUiVisibilityChange(
                                        int visibility) {
                                    hideSystemUi(activity);
                                }
                            });
            // Hides the bars at once, because the listener only fires on later changes.
            hideSystemUi(activity);
        }
    }
}
