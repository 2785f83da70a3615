/*
 * Static date and time helpers: they parse strings into Date according to their length, format
 * millis or Calendar values with SimpleDateFormat patterns, compare times, and build duration and
 * weekday text. Every call creates its own SimpleDateFormat, so the default locale and time zone
 * apply and no formatter is shared between threads. Unparsable input gives null from the parsers
 * and 0 from the difference helpers, and a null Calendar gives an empty string.
 */
package com.brinovio.crmapp.ui.workspace.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Title: 时间工具类
 */
public class DateUtils {

    /** 完整的时间 */
    public static final String FORMAT_MILLIS = "yyyy-MM-dd HH:mm:ss:SSS";
    public static final String FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DAY = "yyyy-MM-dd";
    public static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    public static final String FORMAT_DAY_ALT = "yyyy-MM-dd";
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";
    public static final String FORMAT_MINUTE_SECOND = "mm:ss";
    // 30 seconds in ms.
    private static final long HALF_MINUTE_MS = 30 * 1000;

    /**
     * @Description: 判断两个时间相差是否少于五分钟（小于5min）
     */
    public static boolean isWithinFiveMinutes(long t1, long t2) {
        // Uses the absolute difference, so argument order does not matter; times exactly 300000 ms
        // apart return false.
        long s = t1 - t2;
        if (s < 0) {
            s = -s;
        }
        long fiveMinute = 5 * 60 * 1000l;
        if (s < fiveMinute) {
            return true;
        }
        return false;
    }

    /**
     * @Description: 判断这个一个日期是否是本周
     */
    public static boolean isInCurrentWeek(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK counts from Sunday = 1, so day becomes 1 for Monday through 7 for Sunday.
        // Example: Wednesday gives 4 - 1 = 3, and the add below goes back 2 days to Monday; Sunday
        // gives 0, which is mapped to 7, so it goes back 6 days.
        if (day == 0) {
            day = 7;
        }
        // 获取本周星期一
        calendar.add(Calendar.DAY_OF_MONTH, -day + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long monday = calendar.getTimeInMillis();
        // The calendar now holds the next Monday at midnight, the exclusive end of the range.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        Calendar date2 = new GregorianCalendar();
        date2.setTime(date);
        // 是否在本周星期一零点与下周星期一零点之间
        // The result is true for any time from the start of Monday up to the start of the next
        // Monday, including weeks that span a year change.
        long d2 = date2.getTimeInMillis();
        if (d2 >= monday && d2 < calendar.getTimeInMillis()) {
            return true;
        }
        return false;
    }

    public static boolean isSameDay(long firstDay, long secondDay) {
        Date date1 = new Date(firstDay);
        Date date2 = new Date(secondDay);
        // The deprecated Date getters read the year, month and day of month in the default time
        // zone.
        if (date1.getYear() != date2.getYear())
            return false;
        if (date1.getMonth() != date2.getMonth())
            return false;
        if (date1.getDate() != date2.getDate())
            return false;
        return true;
    }

    public static String formatCalendarDate(Calendar calendar) {
        String result = "";
        if (calendar != null) {
            // A null calendar yields "" rather than an exception.
            result = formatMillis(calendar.getTimeInMillis(), FORMAT_DAY);
        }
        return result;
    }

    public static String formatCalendar(Calendar calendar, String format) {
        String result = "";
        if (calendar != null) {
            result = formatMillis(calendar.getTimeInMillis(), format);
        }
        return result;
    }

    public static String formatCalendarYearMonth(Calendar calendar) {
        String result = "";
        if (calendar != null) {
            result = formatMillis(calendar.getTimeInMillis(), "yyyy年MM月");
        }
        return result;
    }

    /**
     * @param  str1
     * @param  str2
     * @Description: 获取相差时间
     */
    public static long diffMillis(String str1, String str2) {
        Date date1, date2;
        date1 = parseDate(str1);
        date2 = parseDate(str2);
        long result = 0;
        if (date1 != null && date2 != null) {
            // If either string fails to parse, the result is 0, the same as for two equal times.
            result = Math.abs(date1.getTime() - date2.getTime());
        }
        return result;
    }

    /**
     * @param  str
     * @Description: 获取相差时间 (现在-某时间-->相差时间)
     */
    public static long millisFromNow(String str) {
        Date date = parseDate(str);
        long result = 0;
        if (date != null) {
            // The value is absolute, so past and future times give the same positive value.
            result = Math.abs(date.getTime() - System.currentTimeMillis());
        }
        return result;
    }

    public static Date parseDate(String str) {
        Date date = null;
        if (str != null) {
            int length = str.length();
            // The length picks the pattern: 10 for FORMAT_DAY, 16 for FORMAT_MINUTE, 19 for
            // FORMAT_SECOND and 23 for FORMAT_MILLIS; any other length returns null without trying
            // to parse.
            if (length == 10) {
                date = parseWithPattern(str, FORMAT_DAY);
            } else if (length == 16) {
                date = parseWithPattern(str, FORMAT_MINUTE);
            } else if (length == 19) {
                date = parseWithPattern(str, FORMAT_SECOND);
            } else if (length == 23) {
                date = parseWithPattern(str, FORMAT_MILLIS);
            }
        }
        return date;
    }

    /**
     * @param  date
     * @param  pattern
     * @Description: 按指定格式解析日期，失败时返回null
     */
    public static Date parseWithPattern(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date ret = null;
        try {
            ret = sdf.parse(date);
        } catch (ParseException e) {
            // The ParseException is printed and swallowed, so callers see null.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @param  millis
     * @param  pattern
     * @Description: 按指定格式格式化时间
     */
    public static String formatMillis(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date();
        date.setTime(millis);
        return sdf.format(date);
    }

    /**
     * @param time
     * @Description: 按指定格式返回当前时间，格式为空时使用默认格式
     */
    public static String nowFormatted(String time) {
        // An empty or null format falls back to FORMAT_SECOND.
        String format = TextUtils.isEmpty(time) ? FORMAT_SECOND : time;
        long millis = System.currentTimeMillis();
        return formatMillis(millis, format);
    }

    /**
     * @param millis
     * @Description: 将毫秒时长格式化为分:秒
     * @Example: formatSecondsDuration(130000) == 02:10;
     */
    public static String formatSecondsDuration(int millis) {
        int again = millis/1000;  // 除去毫秒
        int minute = again / 60;
        // Whole hours are dropped: 3730000 ms is 3730 s, which is 62 minutes, wrapped to 2, so the
        // result is 02:10.
        if (minute >= 60) {
            minute = minute % 60;
        }
        int leftSecond = again % 60;
        return String.format("%02d:%02d", minute, leftSecond);
    }

	/**
	 * @param second
	 * @Description: 获取几分钟的时间
	 * @Example: formatMinutesDuration(90)
	 * @return 01:30
	 */
	public static String formatMinutesDuration(int second) {
		// Works like formatSecondsDuration but takes seconds: 3725 gives 62 minutes, wrapped to 2,
		// and 5 seconds, so the result is 02:05.
		int minute = second / 60;
		if (minute >= 60) {
			minute = minute % 60;
		}
		int leftSecond = second % 60;
		return String.format("%02d:%02d",minute,leftSecond);
	}

    /**
     * @param date
     * @Description: 获取星期
     */
    public static String weekdayName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // "EEEE" gives the full weekday name in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        return format.format(calendar.getTime());
    }

    /**
     * @param date
     * @Description: 中文获取星期
     */
    public static String chineseWeekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK 1 is Sunday and 7 is Saturday.
        String name = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(name)) {
            name = "星期日";
        } else if ("2".equals(name)) {
            name = "星期一";
        } else if ("3".equals(name)) {
            name = "星期二";
        } else if ("4".equals(name)) {
            name = "星期三";
        } else if ("5".equals(name)) {
            name = "星期四";
        } else if ("6".equals(name)) {
            name = "星期五";
        } else if ("7".equals(name)) {
            name = "星期六";
        }
        return name;
    }

    public static String currentTimestampString() {
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * @param timestamp
     * @return 时间戳与当前时间相差是否在2分钟以内
     */
    public static boolean isRecent(long timestamp) {
        long now = new Date().getTime();
        // Whole seconds come first, by integer division, and are then divided by 60.0: 119999 ms
        // gives 119 s, about 1.98 minutes, so the result is true; 120000 ms gives exactly 2.0, so
        // the result is false. Timestamps on either side of now are handled alike.
        double minus = Math.abs(now - timestamp) / 1000L / 60.0;
        return minus < 2;
    }
}
