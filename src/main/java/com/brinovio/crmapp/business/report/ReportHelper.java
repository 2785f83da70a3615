package com.brinovio.crmapp.business.report;

import com.brinovio.crmapp.common.utils.AnalyticsUtils;
import com.brinovio.crmapp.common.utils.CRMApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's events and page visits to the analytics SDK.
 */
public class ReportHelper {

    public static void reportEvent(String eventName, ReportParam param) {
        AnalyticsUtils.onEventValue(CRMApplication.getContext(), eventName, param.values, 0);
    }

    public static void reportEventWithParams(String eventName, ReportParam params) {
        reportEvent(eventName, params);
    }

    /**
     * One event when a page shows (start true) and one when it goes, with the page it came from.
     */
    public static void reportPageVisit(String pageName, String sourcePage, boolean start) {
        ReportParam param = new ReportParam(EventNames.KEY_PAGE, pageName);
        param.values.put(EventNames.KEY_SOURCE_PAGE, sourcePage == null ? "" : sourcePage);
        reportEvent(start ? EventNames.PAGE_START : EventNames.PAGE_END, param);
    }

    public static class ReportParam {
        final Map<String, String> values = new HashMap<String, String>();

        public ReportParam(String key, String value) {
            values.put(key, value);
        }

        private ReportParam() {
        }

        public static ReportParam fromMap(Map<String, String> map) {
            ReportParam param = new ReportParam();
            if (map != null) {
                param.values.putAll(map);
            }
            return param;
        }
    }
}
