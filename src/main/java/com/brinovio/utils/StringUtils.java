/*
 * String helpers: regex constants and matching, relative and smart time labels, age from a
 * birthday, thumbnail-name cleanup, hex and byte conversion, and TextView setters with
 * placeholders. The time formatters pick a branch from the milliseconds between now and the given
 * time, and formatDateString parses a timestamp and then calls formatRelativeTime.
 */
package com.brinovio.utils;

import android.content.Context;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 *
 */
public class StringUtils {
    public static final char ELLIPSIS = '\u2026';

    public static boolean isEmpty(Object pObject) {
        // Only null or a String equal to "" counts as empty. Whitespace such as " " is not empty.
        return pObject == null || pObject.equals("");
    }

    /**
     * 数字正则表达
     */
    public static final String NUMBER_REGEX = "[0-9]";
    /**
     * 字母正则表达
     */
    public static final String LETTER_REGEX = "[A-Za-z]";
    /**
     * 中文2-7位
     */
    public static final String CHINESE_NAME_REGEX = "[\u4E00-\u9FA5]{2,7}";
    /**
     * string 用户名（以字母开头，由字母数字组成，共6-20位）
     */
    public static final String USERNAME_REGEX = "^[A-Za-z]{1}[\\dA-Za-z]{5,19}$";


    /**
     * 手机号（以1开头，第二位为3-8）
     */
    public static final String MOBILE_REGEX = "^[1][3-8]\\d{9}$";
    /**
     * string 邮箱
     */
    public static final String EMAIL_REGEX = "^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$";
    /**
     * 日期格式
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Same pattern as the literal used by formatDateString.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 中文字符
     */
    public static final String CHINESE_CHAR_REGEX = "[\u4E00-\u9FA5]";

    /**
     * 判断给定字符串是否匹配正则表达式
     *
     * @param regex
     * @param cs
     * @return
     */
    public static boolean containsMatch(String regex, CharSequence cs) {
        Pattern pattern = Pattern.compile(regex);
        // find() succeeds on any substring match. For example, containsMatch(NUMBER_REGEX, "ab1")
        // is true, while a whole-string check needs ^ and $ as in USERNAME_REGEX.
        return pattern.matcher(cs).find();
    }

    /**
     * 根据指定时间(@param time)返回相应的描述格式
     *
     * @param context
     * @param time
     * @return
     * String
     */
    public static String formatRelativeTime(Context context, long time) {
        String relativeTime = "";
        long currentSystemTimeMillis = System.currentTimeMillis();
        long difference = currentSystemTimeMillis - time;
        // Branch ranges: at least 1 h and under 24 h gives today or yesterday by calendar day. 24
        // to 48 h always gives yesterday, even if that is two calendar days back. Over 1 min and
        // under 1 h gives minutes ago. 1 min or less, including future times, gives just now.
        // Anything else gives MM-dd.
        if (difference < (1000 * 60 * 60 * 24) && difference >= 1000 * 60 * 60) {
            // 一天内
            SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINESE);
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            // Comparing the formatted day strings decides whether a time under 24 h old fell on
            // the previous calendar day.
            if (!df2.format(new Date(time)).equals(df2.format(new Date(System.currentTimeMillis())))) {
                relativeTime = "昨天" + "  " + df.format(time);
            } else {
                relativeTime = "今天" + "  " + df.format(time);
            }
        } else if (difference < (1000 * 60 * 60 * 48) && difference >= (1000 * 60 * 60 * 24)) {
            // 大于1天，小于2天
            SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINESE);
            relativeTime = "昨天" + "  " + df.format(time);
        } else if (difference < 1000 * 60 * 60 && difference > 1000 * 60) {
            // 一小时内
            SimpleDateFormat df = new SimpleDateFormat("m", Locale.CHINESE);
            // The difference is formatted as if it were a date, and only the minute field is used.
            // In whole-hour-offset time zones, 330000 ms gives "5", so the label is 5 minutes ago.
            relativeTime = df.format(difference) + "分钟前";
        } else if (difference <= 1000 * 60) {
            // 一分钟内
            relativeTime = "刚刚";
        } else {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd", Locale.CHINESE);
            relativeTime = df.format(time);
        }
        return relativeTime;
    }

    /**
     * 根据指定时间(@param time)返回相应的描述格式 类似: 17:00、昨天 16:00、MM-dd HH:mm
     *
     * @param context
     * @param time
     * @return
     * String
     */
    public static String formatSmartTime(Context context, long time) {
        String relativeTime = "";
        long currentSystemTimeMillis = System.currentTimeMillis();
        long difference = currentSystemTimeMillis - time;
        // Unlike formatRelativeTime, the second branch is strictly over 24 h, so exactly 24 h
        // falls through to MM-dd HH:mm. Anything under 1 h, including future times, shows plain
        // HH:mm.
        if (difference < (1000 * 60 * 60 * 24) && difference >= 1000 * 60 * 60) {
            // 一天内
            SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINESE);
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            if (!df2.format(new Date(time)).equals(df2.format(new Date(System.currentTimeMillis())))) {
                relativeTime = "昨天" + "  " + df.format(time);
            } else {
                relativeTime = df.format(time);
            }
        } else if (difference < (1000 * 60 * 60 * 48) && difference > (1000 * 60 * 60 * 24)) { // 大于1天，小于2天
            SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINESE);
            relativeTime = "昨天" + "  " + df.format(time);
        } else if (difference < 1000 * 60 * 60 * 24) { // 一天内
            SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINESE);
            relativeTime = df.format(time);
        } else {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE);
            relativeTime = df.format(time);
        }
        return relativeTime;
    }

    public static String formatDateString(Context context, String timestamp) {
        String str = timestamp;
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(format, Locale.CHINA);
        try {
            // On a ParseException the input string is returned unchanged. Parsing is lenient by
            // default, so out-of-range fields roll over instead of failing.
            Date date = dateFormatter.parse(str);
            str = formatRelativeTime(context, date.getTime());
        } catch (ParseException e) {}
        return str;
    }

    public static boolean isLetterStart(String str) {
        boolean bool = false;
        if (!isEmpty(str)) {
            char c = str.charAt(0);
            // Only ASCII letters count, so letters such as é or Chinese characters give false.
            if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'))) {
                bool = true;
            }
        }
        return bool;
    }

    public static String getAgeFromBirthday(String birthDayStr) {
        SimpleDateFormat simpleYearSdf = null;
        String age = "";
        String ageStr = "";
        // Empty input and "0000-00-00" give "" rather than "0". An unparseable birthday gives "0".
        if (birthDayStr != null && !"".equals(birthDayStr) && !"0000-00-00".equals(birthDayStr)) {
            simpleYearSdf = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
            try {
                // Today is formatted and parsed back so it has no time of day, which keeps the
                // comparison at whole days.
                Date todayDate = simpleYearSdf.parse(simpleYearSdf.format(new Date()));
                Date yearDate = simpleYearSdf.parse(birthDayStr);
                // Whole years: the difference of the years, less one while this year's birthday
                // is still ahead. Under one year, or a birthday in the future, gives "0".
                Calendar today = Calendar.getInstance();
                today.setTime(todayDate);
                Calendar birth = Calendar.getInstance();
                birth.setTime(yearDate);
                int years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                        < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                    years--;
                }
                age = String.valueOf(Math.max(0, years));
                age = age.replace("-", "0");
                if (age.length() < 1) {
                    age = "0";
                }
                ageStr = age;
            } catch (ParseException e) {
                ageStr = "0"; // 生日格式无法解析时
                e.printStackTrace();
            }
        }
        return ageStr;
    }

    /**
     * 去掉图片地址中的缩略图后缀"_s"
     *
     * @param img
     * @return String
     */
    public static String removeThumbnailSuffix(String img) {
        if (img != null && img.contains("_s.")) {
            // Example: "pic_s.jpg" gives "pic" + ".jpg" = "pic.jpg". The cut runs from the last
            // "_s" up to the last dot.
            int lastDot = img.lastIndexOf(".");
            int lastS = img.lastIndexOf("_s");
            img = img.substring(0, lastS) + img.substring(lastDot, img.length());
        }
        return img;
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param bs byte[]
     * @return String
     */
    public static String bytesToHex(byte[] bs) {
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < bs.length; i++) {
            // & 0xFF turns the signed byte into 0..255, so -1 becomes "FF" instead of a
            // sign-extended value. Single digits get a leading 0: {10, -1} gives "0AFF".
            String k = Integer.toHexString(bs[i] & 0xFF);
            if (k.length() == 1) {
                k = "0" + k;
            }
            sbf.append(k.toUpperCase());
        }
        return sbf.toString();
    }

    /**
     * 将16进制字符串转为字节数组
     *
     * @param hex
     * @return
     * byte[]
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() < 1) {
            return null;
        } else {
            // Each output byte comes from two characters, so an odd length drops the last
            // character. "0AFF" gives {10, -1}. A non-hex character makes Integer.parseInt throw
            // NumberFormatException.
            byte[] result = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                int high = Integer.parseInt(hex.substring(i * 2, (i * 2) + 1),
                    16);
                int low = Integer.parseInt(hex.substring((i * 2) + 1, (i * 2) + 2), 16);
                result[i] = (byte) ((high * 16) + low);
            }
            return result;
        }
    }

    /**
     * 判断TextView是否有空，空的话赋值默认为”暂无数据“
     *
     * @param view
     * @param str
     * void
     */
    public static void setTextOrDefault(TextView view, String str) {
        if (view != null) {
            // Only null or "" get the placeholder text, so a whitespace string is shown as it is.
            if (isEmpty(str)) {
                view.setText("暂无数据");
            } else {
                view.setText(str + "");
            }
        }

    }

    /**
     * 判断TextView是否有空，空的话赋值默认为"--"
     *
     * @param view
     * @param str
     * void
     */
    public static void setTextOrDash(TextView view, String str) {
        if (view != null) {
            if (isEmpty(str)) {
                view.setText("--");
            } else {
                view.setText(str + "");
            }
        }

    }

    /**
     * 通过Resource设置TextView的text
     *
     * @param view
     * @param resId
     * void
     */
    public static void setTextFromResource(TextView view, int resId) {
        if (view != null) {
            // getString throws Resources.NotFoundException for an unknown resId. A resource whose
            // text is empty shows the placeholder instead.
            String tempStr = view.getResources().getString(resId);

            if (isEmpty(tempStr)) {
                view.setText("暂无数据");
            } else {
                view.setText(tempStr + "");
            }
        }
    }

}
