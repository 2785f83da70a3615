/*
 * Forwards to LogFacade, but the levels do not follow the method names. logInfo and logInfo2 log
 * at debug, logWarn and the logDebug variants log at info, and logError logs at error.
 * One-argument overloads use the fixed TAG.
 */
package com.brinovio.utils;

import com.brinovio.common.log.LogFacade;

/**
 * 日志外观
 *
 */
public class LogHelper {

    public static final String TAG = "LogUtils";

    public static void logInfo(String tag, String msg) {
        LogFacade.debug(tag, msg);

    }

    public static void logInfo(String msg) {
        LogFacade.debug(TAG, msg);

    }

    public static void logInfo2(String tag, String msg) {
        LogFacade.debug(tag, msg);

    }

    public static void logWarn(String msg) {
        LogFacade.info(TAG, msg);

    }

    public static void logError(String tag, String msg) {
        LogFacade.error(tag, msg);

    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (throwable != null) {
            // Only throwable.toString() is appended, so no stack trace is logged.
            msg += " exception: " + throwable.toString();
        }
        LogFacade.error(tag, msg);
    }

    public static void logError(String msg) {
        LogFacade.error(TAG, msg);

    }

    public static void logDebug(String tag, String msg) {
        LogFacade.info(tag, msg);

    }

    public static void logDebug(String msg) {
        LogFacade.info(TAG, msg);

    }

    public static void logDebug2(String tag, String msg) {
        LogFacade.info(tag, msg);

    }

    public static void logDebug2(String msg) {
        LogFacade.info(TAG, msg);
    }
}
