/*
 * String names and keys for analytics events: the page start and end events carry the page and the
 * source page, and the other names mark user actions.
 */
package com.brinovio.crmapp.business.report;

/**
 * Names of the events sent to analytics.
 */
public class EventNames {
    public static final String PAGE_START = "page_start";
    public static final String PAGE_END = "page_end";
    public static final String KEY_PAGE = "page";
    public static final String KEY_SOURCE_PAGE = "source_page";

    public static final String SEARCH_CUSTOMER = "search_customer";
    public static final String SEARCH_PRODUCT = "search_product";
    public static final String SEARCH_PICK_CUSTOMER = "search_pick_customer";
    public static final String PICK_CUSTOMER = "pick_customer";
    public static final String MY_PRODUCT_LIST = "my_product_list";
    public static final String ADD_CUSTOMER_FOLLOW = "add_customer_follow";

    /**
     * Events raised by push notifications are kept apart in a nested class.
     */
    public static class PushEvents {
        public static final String PUSH_OPENED = "push_opened";
    }
}
