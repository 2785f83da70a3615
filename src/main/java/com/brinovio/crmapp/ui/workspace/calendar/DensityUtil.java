/*
 * Holds calendar state in static fields that every caller in the process shares (the selected day
 * as three strings and the row height ratio), and passes dp-to-px conversion on to ScreenUtils.
 */
package com.brinovio.crmapp.ui.workspace.calendar;

import android.content.Context;

import com.brinovio.crmapp.common.utils.ScreenUtils;

/**
 * 日历用到的选中日期、行高比例与尺寸换算
 */
public class DensityUtil {

    /**
     * 选中的年、月、日，与CalendarAdapter中不补零的写法一致（如"3"）
     */
    public static String year = "";
    public static String month = "";
    public static String day = "";

    /**
     * 每行占日历高度的比例：5行为0.25，6行为0.2
     */
    public static float rowRatio = 0.2f;

    /**
     * dp转换为px
     */
    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }
}
