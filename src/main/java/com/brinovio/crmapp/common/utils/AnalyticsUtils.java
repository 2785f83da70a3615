/*
 * Thin static front for MobclickAgent analytics calls: event reporting, activity resume and pause,
 * the process-kill notice and the debug switch. Both event methods return without reporting when
 * StringUtils.isEmpty says the event name is empty, so no blank event name reaches the agent.
 */
package com.brinovio.crmapp.common.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.brinovio.utils.StringUtils;

import java.util.Map;

public class AnalyticsUtils {

    /**
     * Does nothing beyond setDebugMode(false).
     */
    public static void disableDebug(Context context) {
        setDebugMode(false);
    }

    /**
     * durationMilliseconds goes to the agent as the event's numeric value, sent along with the
     * key/value attributes.
     */
    public static void onEventValue(Context context, String event, Map<String, String> keyValues, int durationMilliseconds) {
        if (StringUtils.isEmpty(event)) {
            return;
        }

        MobclickAgent.onEventValue(context, event, keyValues, durationMilliseconds);
    }

    public static void onResume(Activity context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Activity context) {
        MobclickAgent.onPause(context);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    public static void onEvent(Context context, String event) {
        if (StringUtils.isEmpty(event)) {
            return;
        }
        MobclickAgent.onEvent(context, event);
    }

    public static void setDebugMode(boolean debugMode) {
        MobclickAgent.setDebugMode(debugMode);
    }
}
