package com.brinovio.common.log;

import android.util.Log;

/**
 * Every level, errors included, prints only while LogFacade.debugEnabled is true, so init(context,
 * false) silences all console output. The log service's own lines also stop when enabled is false.
 */
public class Logger {

    public static boolean enabled = true;

    public static void debug(String tag, String msg) {
        if (enabled && LogFacade.debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable e) {
        if (enabled && LogFacade.debugEnabled) {
            Log.d(tag, msg, e);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled && LogFacade.debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        if (enabled && LogFacade.debugEnabled) {
            Log.e(tag, msg, e);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled && LogFacade.debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable e) {
        if (enabled && LogFacade.debugEnabled) {
            Log.i(tag, msg, e);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled && LogFacade.debugEnabled) {
            Log.w(tag, msg);
        }
    }
}
