package com.brinovio.crmapp.business.report;

/**
 * Parameter keys of the push events.
 */
public class PushKeys {

    public static class PushUrlKeys {
        public static final String PUSH_URL = "push_url";
    }
}
