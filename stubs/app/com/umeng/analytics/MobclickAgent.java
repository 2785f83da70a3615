package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK, which can't be had here: it sends nothing and only logs
 * the calls while debug mode is on.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;

    public static void startWithConfigure(UMAnalyticsConfig config) {
        log("start, channel " + config.channelId);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onEvent(Context context, String event) {
        log("event " + event);
    }

    public static void onEventValue(Context context, String event, Map<String, String> values, int duration) {
        log("event " + event + " " + values);
    }

    public static void onKillProcess(Context context) {
        log("kill process");
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }

    public static class UMAnalyticsConfig {
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.channelId = channelId;
        }
    }
}
