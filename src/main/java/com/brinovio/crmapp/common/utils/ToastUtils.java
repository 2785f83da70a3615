/*
 * Shows short or long toasts, skips a null context or empty text, and logs each text when debug is
 * set.
 */
package com.brinovio.crmapp.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.brinovio.utils.LogHelper;

/**
 * Toasts on the main thread; isLong picks the long duration. In debug every toast is also logged.
 */
public class ToastUtils {
    /**
     * Off by default; it must be set from outside for toasts to be logged.
     */
    public static boolean debug = false;

    public static void show(Context context, String text, boolean isLong) {
        if (context == null || StringUtils.isEmpty(text)) {
            return;
        }
        if (debug) {
            LogHelper.logInfo("ToastUtils", text);
        }
        // The application context is used so that the toast does not hold on to the calling
        // activity.
        Toast.makeText(context.getApplicationContext(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(String text, boolean isLong) {
        show(CRMApplication.getContext(), text, isLong);
    }

    public static void show(int resId, boolean isLong) {
        // Needs the application to be created, because getContext returns null before onCreate.
        show(CRMApplication.getContext().getString(resId), isLong);
    }

    public static void showToast(Context context, String text, boolean isLong) {
        show(context, text, isLong);
    }

    public static void showToast(String text, boolean isLong) {
        show(text, isLong);
    }
}
