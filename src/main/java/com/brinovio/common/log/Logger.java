package com.brinovio.common.log;

import android.util.Log;

/**
 * Every level, errors included, prints only while LogFacade.debugEnabled is true, so init(context,
 * false) silences all console output.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        if (LogFacade.debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable e) {
        if (LogFacade.debugEnabled) {
            Log.d(tag, msg, e);
        }
    }

    public static void error(String tag, String msg) {
        if (LogFacade.debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        if (LogFacade.debugEnabled) {
            Log.e(tag, msg, e);
        }
    }

    public static void info(String tag, String msg) {
        if (LogFacade.debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable e) {
        if (LogFacade.debugEnabled) {
            Log.i(tag, msg, e);
        }
    }
}
