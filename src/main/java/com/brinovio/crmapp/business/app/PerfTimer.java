/*
 * Measures named intervals, but only in debug builds. start records the current time under a label
 * in a static map that is created on first use; stop removes that entry and logs the elapsed
 * milliseconds.
 */
package com.brinovio.crmapp.business.app;

import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class PerfTimer {
    private static final String TAG = PerfTimer.class.getSimpleName();

    private static Map<String, Long> startTimes;

    public static void start(String stamp) {
        if (!CRMApplication.isDebug || stamp == null) {
            return;
        }
        Long startTime = System.currentTimeMillis();
        if (startTimes == null) {
            startTimes = new HashMap<String, Long>();
        }
        startTimes.put(stamp, startTime);
    }

    public static long stop(String stamp) {
        // Returns -1 in release builds, for a null label, or when no start was recorded.
        if (!CRMApplication.isDebug || startTimes == null || stamp == null) {
            return -1;
        }
        Long finishTime = System.currentTimeMillis();
        // Removing the entry means a second stop for the same label returns -1.
        Long startTime = startTimes.remove(stamp);
        if (startTime == null) {
            return -1;
        }
        long consumeTime = finishTime - startTime;
        LogHelper.logInfo(TAG, stamp + " consume time:" + consumeTime);
        return consumeTime;
    }
}
