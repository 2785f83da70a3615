/*
 * Reads and writes typed values in SharedPreferences, either in a file the caller passes or in the
 * default file through the overloads without a prefs argument. Getters return the caller's default
 * when prefs is null or the read throws. The put*2 methods commit each value synchronously and
 * print failures. The Editor overloads only stage changes, so the caller must commit or apply that
 * editor. Every file is opened with MODE_PRIVATE, plus MODE_MULTI_PROCESS on API levels above
 * GINGERBREAD_MR1.
 */
package com.brinovio.crmapp.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class SharedPrefUtils {
    private static final String prefName = "com.brinovio";
    /**
     * MODE_MULTI_PROCESS makes getSharedPreferences recheck the file on disk for changes made by
     * other processes; on GINGERBREAD_MR1 and below, the extra mode is 0.
     */
    private static final int prefMode = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ? 0
            : Context.MODE_MULTI_PROCESS;

    /**
     * 获取SharedPreferences对象
     */
    public static SharedPreferences getPrefs(String prefName) {
        // The application singleton supplies the context, so these helpers need no context from
        // the caller.
        Context context = CRMApplication.getInstance();
        // MODE_PRIVATE is 0, so the OR leaves prefMode as the effective mode.
        return context.getSharedPreferences(prefName, prefMode
                | Context.MODE_PRIVATE);
    }

    /**
     * 获取默认的SharedPreferences对象（即仅使用package name作为pref name，统一处理此PREF）
     */
    public static SharedPreferences getDefaultPrefs() {
        // The default file is the one named "com.brinovio", shared by every overload without a prefs
        // argument.
        return getPrefs(prefName);
    }

    // =================================== get =====================================

    /**
     * 读取SharedPreferences中指定key的Boolean值
     */
    public static boolean getBoolean(SharedPreferences prefs, final String key,
                                     final boolean defVal) {
        // A null prefs, or any thrown exception such as ClassCastException when the key holds
        // another type, leaves defVal as the result.
        boolean val = defVal;
        try {
            if (prefs != null)
                val = prefs.getBoolean(key, defVal);
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * 读取SharedPreferences中指定key的Int值
     */
    public static int getInt(SharedPreferences prefs, final String key,
                             final int defVal) {
        // Example: reading a key stored as a String throws ClassCastException here, which is
        // swallowed, so defVal comes back.
        int val = defVal;
        try {
            if (prefs != null)
                val = prefs.getInt(key, defVal);
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * 读取SharedPreferences中指定key的Long值
     */
    public static long getLong(SharedPreferences prefs, String key, long defVal) {
        // Falls back to defVal in the same way, on a null prefs or a failed read.
        long val = defVal;
        try {
            if (prefs != null)
                val = prefs.getLong(key, defVal);
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * 读取SharedPreferences中指定key的String值
     */
    public static String getString(SharedPreferences prefs, String key,
                                   String defVal) {
        // defVal may itself be null, and it is returned as given.
        String val = defVal;
        try {
            if (prefs != null)
                val = prefs.getString(key, defVal);
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * 使用默认的SharedPreferences对象（即仅使用package name作为pref name，统一处理此PREF）
     * 读取SharedPreferences中指定key的Boolean值
     */
    public static boolean getBoolean(final String key,
                                     final boolean defVal) {
        // Each default-file overload reopens the file through getDefaultPrefs on every call.
        return getBoolean(getDefaultPrefs(), key, defVal);
    }

    /**
     * 使用默认的SharedPreferences对象（即仅使用package name作为pref name，统一处理此PREF）
     * 读取SharedPreferences中指定key的Int值
     */
    public static int getInt(final String key, final int defVal) {
        return getInt(getDefaultPrefs(), key, defVal);
    }

    /**
     * 使用默认的SharedPreferences对象（即仅使用package name作为pref name，统一处理此PREF）
     * 读取SharedPreferences中指定key的Long值
     */
    public static long getLong(final String key, final long defVal) {
        return getLong(getDefaultPrefs(), key, defVal);
    }

    /**
     * 使用默认的SharedPreferences对象（即仅使用package name作为pref name，统一处理此PREF）
     * 读取SharedPreferences中指定key的String值
     */
    public static String getString(final String key,
                                   final String defVal) {
        return getString(getDefaultPrefs(), key, defVal);
    }

    // =================================== put =====================================
    public static void putBoolean2(SharedPreferences prefs, String key,
                                   boolean val) {
        // commit blocks until the value is written. A null prefs is a silent no-op, and exceptions
        // are printed, not rethrown.
        try {
            if (prefs != null)
                prefs.edit().putBoolean(key, val).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same null check, synchronous commit and printed failure as putBoolean2.
     */
    public static void putLong2(SharedPreferences prefs, String key, long val) {
        try {
            if (prefs != null)
                prefs.edit().putLong(key, val).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putInt2(SharedPreferences prefs, String key, int val) {
        try {
            if (prefs != null)
                prefs.edit().putInt(key, val).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null val passes to Editor.putString, which treats it as removing the key.
     */
    public static void putString2(SharedPreferences prefs, String key,
                                  String val) {
        try {
            if (prefs != null)
                prefs.edit().putString(key, val).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用默认的SharedPreferences对象（即仅使用package name作为pref name，统一处理此PREF）
     * 向SharedPreferences写入指定key的Boolean值
     */
    public static void putBoolean(String key, boolean val) {
        putBoolean2(getDefaultPrefs(), key, val);
    }

    /**
     * 使用默认的SharedPreferences对象（即仅使用package name作为pref name，统一处理此PREF）
     * 向SharedPreferences写入指定key的Long值
     */
    public static void putLong(String key, long val) {
        putLong2(getDefaultPrefs(), key, val);
    }

    /**
     * 使用默认的SharedPreferences对象（即仅使用package name作为pref name，统一处理此PREF）
     * 向SharedPreferences写入指定key的Int值
     */
    public static void putInt(String key, int val) {
        putInt2(getDefaultPrefs(), key, val);
    }

    /**
     * 使用默认的SharedPreferences对象（即仅使用package name作为pref name，统一处理此PREF）
     * 向SharedPreferences写入指定key的String值
     */
    public static void putString(String key, String val) {
        putString2(getDefaultPrefs(), key, val);
    }

    // =================================== Editor =====================================

    /**
     * 向指定Editor写入指定key的Boolean值
     */
    public static void putBoolean(SharedPreferences.Editor editor, String key,
                                  boolean val) {
        // Only stages the change on the editor; nothing reaches disk until the caller commits or
        // applies it. Exceptions are dropped silently.
        try {
            if (editor != null)
                editor.putBoolean(key, val);
        } catch (Exception ex) {
        }
    }

    /**
     * 向指定Editor写入指定key的Long值
     */
    public static void putLong(SharedPreferences.Editor editor, String key,
                               long val) {
        try {
            if (editor != null)
                editor.putLong(key, val);
        } catch (Exception ex) {
        }
    }

    /**
     * 向指定Editor写入指定key的Int值
     */
    public static void putInt(SharedPreferences.Editor editor, String key,
                              int val) {
        try {
            if (editor != null)
                editor.putInt(key, val);
        } catch (Exception ex) {
        }
    }

    /**
     * 向指定Editor写入指定key的String值
     */
    public static void putString(SharedPreferences.Editor editor, String key,
                                 String val) {
        try {
            if (editor != null)
                editor.putString(key, val);
        } catch (Exception ex) {
        }
    }

    public static void removeKey(SharedPreferences.Editor editor, String key) {
        try {
            // Empty or null keys are skipped, because TextUtils.isEmpty treats both as empty.
            if (!TextUtils.isEmpty(key) && editor != null)
                editor.remove(key);
        } catch (Exception e) {
        }

    }

    public static void removeKey(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                SharedPreferences prefs = getDefaultPrefs();
                // Unlike the Editor overload, this commits the removal on the default file at
                // once; any exception is swallowed.
                prefs.edit().remove(key).commit();
            }
        } catch (Exception e) {
        }
    }

}
