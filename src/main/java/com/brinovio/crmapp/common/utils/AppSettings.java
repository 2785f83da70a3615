/*
 * Reads and writes string, long and boolean values in one private preferences file, which every
 * call fetches again from the application singleton. Writers ignore keys that StringUtils reports
 * empty and commit synchronously, so a value is on disk when they return. Readers fall back to a
 * default when the key is absent. The two public constants are key names that callers pass to
 * these methods.
 */
package com.brinovio.crmapp.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinovio.utils.StringUtils;

/**
 * Uses its own file "brinovioDefault", separate from SharedPrefUtils' "com.brinovio"; values written
 * through one are not seen by the other.
 */
public class AppSettings {

    /**
     * Name of the preferences file that every method here opens with MODE_PRIVATE.
     */
    private static String prefsFileName = "brinovioDefault";

    public static final String KEY_NOT_FIRST_OPEN = "notfirstopenapp";
    public static final String KEY_SHOW_APPLY_TIME = "showapplyrenzhengactivitytime";

    public static void putString(String key, String value) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        // commit() writes synchronously before returning.
        SharedPreferences preferences = (CRMApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The key is not checked here; a missing key yields defaultValue, and a key holding a
     * non-string value makes SharedPreferences throw ClassCastException.
     */
    public static String getString(String key, String defaultValue) {
        return (CRMApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)).getString(key, defaultValue);
    }


    /**
     * Uses the same empty-key guard and synchronous commit as putString.
     */
    public static void putLong(String key, long value) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = CRMApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing key read the same.
     */
    public static long getLong(String key) {
        return CRMApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = (CRMApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as false; use the two-argument overload when absence must read as true.
     */
    public static boolean getBoolean(String key) {
        return (CRMApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)).getBoolean(key, false);
    }

    /**
     * @desc 默认返回值可以是其他值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return (CRMApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)).getBoolean(key, defaultValue);
    }

}
