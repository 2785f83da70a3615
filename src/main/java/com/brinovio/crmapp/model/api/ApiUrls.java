/*
 * Builds the full set of server endpoint URLs once, when the class is first loaded. The host comes
 * from the setting saved under SP_CONNECT_URL. When that setting is empty, the static block falls
 * back to the beta host in debug builds and to the public host otherwise. It then appends a fixed
 * path to that host for each endpoint field, except the report page, which is built on the report
 * host. The fields are final and set during class initialization, so a host saved later takes
 * effect only after the process restarts and the class loads again.
 */
package com.brinovio.crmapp.model.api;

import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.common.utils.AppSettings;
import com.brinovio.crmapp.common.utils.StringUtils;

/**
 * 接口地址配置
 */
public class ApiUrls {
    //测试接口地址
    private static final String testHostUrl = "http://192.168.1.153:8108";
    //内测接口地址
    private static final String betaHostUrl = "http://203.0.113.10:8108";
    //外网接口地址
    private static final String defaultHostUrl = "https://203.0.113.20";
    //外网报表系统地址
    private static final String rmHostUrl = "https://report.example";
    //预发布测试报表系统地址
    private static final String trmHostUrl = "http://report-test.example";

    private static final String altHostUrl = "http://203.0.113.30:8001";
    private static final String TAG = ApiUrls.class.getSimpleName();

    /**
     * Settings key whose stored value, when non-empty, becomes the host for every endpoint except
     * the report page.
     */
    private static String spConnectUrlKey = "SP_CONNECT_URL";

    public static final String rmHost() {
        return rmHostUrl;
    }

    /**
     * Returns the resolved host. It includes the debug or public fallback only because the static
     * block below runs before any endpoint is built.
     */
    public static final String defaultHost() {
        return connectUrl;
    }

    /**
     * Must stay declared above the static block, because Java runs static initializers in text
     * order. If it were moved below, the block would run against an unset field, and this read
     * would then overwrite connectUrl, so defaultHost() and the endpoint fields could disagree.
     */
    private static String connectUrl = AppSettings.getString(spConnectUrlKey, "");

    public static final String refreshUrl;
    public static final String stLoginUrl;
    public static final String loginUrl;
    public static final String logoutUrl;
    public static final String customTypesUrl;
    public static final String customerListUrl;
    public static final String customerDetailUrl;
    public static final String customerColumnDataUrl;
    public static final String modifyFocusStatusUrl;
    public static final String customerInfoUrl;
    public static final String addCustomerUrl;
    public static final String shareCustomerUrl;
    public static final String modifyCustomerUrl;
    public static final String baseUrl;
    public static final String productColumnsUrl;
    public static final String followInfoUrl;
    public static final String addFollowUrl;
    public static final String productDetailUrl;
    public static final String productDetailAltUrl;
    public static final String rootUrl;
    public static final String customerSearchUrl;
    public static final String productSearchUrl;
    public static final String productListUrl;
    public static final String messageColumnDataUrl;
    public static final String messageListUrl;
    public static final String messageReadBatchUrl;
    public static final String messageTypeReadUrl;
    public static final String messageUnreadUrl;
    public static final String netValueReportUrl;
    public static final String messageCustomerListUrl;
    public static final String taskListUrl;
    public static final String taskListByDateUrl;
    public static final String taskDealMarkUrl;
    public static final String deviceBindingUrl;
    public static final String deviceUnbindUrl;
    public static final String provinceDictUrl;
    public static final String customerSubscribeUrl;
    public static final String customerSelectUrl;
    public static final String customerSearchSelectUrl;
    public static final String collectionPageUrl;
    public static final String collectionUrl;
    public static final String cancelCollectionUrl;
    public static final String reportIndexUrl;

    static {
        // Example: with nothing saved, a debug build gets the beta host, so loginUrl becomes the
        // beta host plus /user/login. A saved value is used unchanged, with no check of its form.
        if (StringUtils.isEmpty(connectUrl)) {
            connectUrl = CRMApplication.isDebug ? betaHostUrl : defaultHostUrl;
        }
        refreshUrl = defaultHost() + "/security/refresh";
        stLoginUrl = defaultHost() + "/user/login/st";
        loginUrl = defaultHost() + "/user/login";
        logoutUrl = defaultHost() + "/user/logout";
        customTypesUrl = defaultHost() + "/customer/gets_custom_type";
        customerListUrl = defaultHost() + "/customer/gets_v1";
        customerDetailUrl = defaultHost() + "/customer/get_detail_v1";
        customerColumnDataUrl = defaultHost() + "/customer/get_column_data";
        modifyFocusStatusUrl = defaultHost() + "/customer/modify_focus_status";
        customerInfoUrl = defaultHost() + "/customer/get_customerinfo";
        addCustomerUrl = defaultHost() + "/customer/add";
        shareCustomerUrl = defaultHost() + "/share/share_customer";
        modifyCustomerUrl = defaultHost() + "/customer/modify";
        // baseUrl and rootUrl are the bare host with no path appended.
        baseUrl = "" + defaultHost();
        productColumnsUrl = defaultHost() + "/product/get_columns";
        followInfoUrl = defaultHost() + "/customer_follow/get_followinfo";
        addFollowUrl = defaultHost() + "/customer_follow/add";
        productDetailUrl = defaultHost() + "/product/detail";
        productDetailAltUrl = defaultHost() + "/product/detail";
        rootUrl = "" + defaultHost();
        customerSearchUrl = defaultHost() + "/customer/search";
        productSearchUrl = defaultHost() + "/product/search";
        productListUrl = defaultHost() + "/product/list";
        messageColumnDataUrl = defaultHost() + "/message/column_data";
        messageListUrl = defaultHost() + "/message/list";
        messageReadBatchUrl = defaultHost() + "/message/message_read_batch";
        messageTypeReadUrl = defaultHost() + "/message/type_read";
        messageUnreadUrl = defaultHost() + "/message/is_unread";
        netValueReportUrl = defaultHost() + "/product/net_value/report";
        messageCustomerListUrl = defaultHost() + "/message/customer_list";
        taskListUrl = defaultHost() + "/task/list";
        taskListByDateUrl = defaultHost() + "/task/list_by_date";
        taskDealMarkUrl = defaultHost() + "/task/get_deal_mark";
        deviceBindingUrl = defaultHost() + "/device/binding";
        deviceUnbindUrl = defaultHost() + "/device/unbind";
        provinceDictUrl = defaultHost() + "/dict/get_province";
        customerSubscribeUrl = defaultHost() + "/customer/subscribe";
        customerSelectUrl = defaultHost() + "/customer/gets_select";
        customerSearchSelectUrl = defaultHost() + "/customer/search_select";
        collectionPageUrl = defaultHost() + "/product/gets_collection_page";
        collectionUrl = defaultHost() + "/product/collection";
        cancelCollectionUrl = defaultHost() + "/product/cancel_collection";
        // Built on the report host, so the saved connect URL has no effect on this one.
        reportIndexUrl = rmHost() + "/module/report/index.html";
    }
}
