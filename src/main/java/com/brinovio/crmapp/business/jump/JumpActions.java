/*
 * Holds the destination keys that JumpActionManager maps to activities, plus factory methods that
 * build Action objects for common jumps. Each factory puts its arguments into a map, turns the map
 * into a URL query string with buildQueryString, and appends that string to a destination key to
 * form the jump URL. It pairs the URL with an event name used for click reporting, and every
 * factory here passes false as the boolean argument of Action.
 */
package com.brinovio.crmapp.business.jump;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.business.report.EventNames;
import com.brinovio.crmapp.entity.Action;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JumpAction的便捷构造类和注册清单
 */
public class JumpActions {

    //// action注册区 BEGIN
    public static final String CUSTOMER_DETAIL = "customer_detail";  // 客户详情
    public static final String BATCH_CUSTOM_LIST = "batch_custom_list";  // 批量客户列表
    public static final String WEB_PAGE = "web_page";  // 普通Web页面
    public static final String ACTIVITY_DETAIL = "activity_detail";  // 活动详情
    public static final String PDF_PAGE = "pdf_page";  // PDF文件展示页
    public static final String BROWSE_PIC = "browse_pic";  // 图片浏览页
    public static final String SEARCH_PRODUCT = "search_product";  // 产品搜索页
    public static final String MY_PRODUCT_LIST = "my_product_list";  // 我的收藏产品列表
    public static final String SEARCH_CUSTOM = "search_custom";  // 客户搜索
    public static final String PICK_CUSTOMER = "pick_customer";  // 选客
    public static final String SEARCH_PICK_CUSTOMER = "search_pick_customer"; // 选客搜索
    public static final String PRODUCT_DETAIL = "product_detail";  // 产品详情
    public static final String PRODUCT_PRIVATE_DETAIL = "product_private_detail";  // 私募产品详情
    public static final String PRODUCT_PE_DETAIL = "product_pe_detail";  // PE产品详情
    public static final String PRODUCT_TRUST_DETAIL = "product_trust_detail";  // 信托产品详情
    public static final String PRODUCT_ASSET_DETAIL = "product_asset_detail";  // 资产配置详情
    public static final String PRODUCT_FIX_DETAIL = "product_fix_detail";  // 固收产品详情
    /**
     * Both home/ keys, like HOME, are registered to HomeActivity in JumpActionManager.
     */
    public static final String HOME_PRODUCT_LIST = "home/product_list";  // 首页产品列表
    public static final String HOME_MY_CUSTOMER_LIST = "home/my_customer_list";  // 首页我的客户
    public static final String H5_NOHEADER = "h5_noheader";  // 全屏H5，无导航头部
    public static final String INVITE_CUSTOMER = "invite_customer";  // 邀请客户
    public static final String HOME = "home";  // 首页
    public static final String ADD_CUSTOMER_FOLLOW = "add_customer_follow";  // 新增跟进记录
    //// action注册区 END

    public static final Action customerDetailAction(String customerId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", customerId);

        String queryString = buildQueryString(params);
        // Passes an empty event name, so JumpActionManager reports no click event for this jump.
        return new Action(CUSTOMER_DETAIL + queryString, false, "");
    }

    public static final Action searchCustomAction(String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);

        String queryString = buildQueryString(params);
        return new Action(SEARCH_CUSTOM + queryString, false, EventNames.SEARCH_CUSTOMER);
    }

    public static final Action addCustomerFollowAction(String customerId, String customerName, String selectCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("customerName", customerName);

        // selectCode is added only when non-empty. An empty customerId or customerName is also
        // dropped later, since buildQueryParam makes no pair for an empty value.
        if (!StringUtils.isEmpty(selectCode)) {
            params.put("selectCode", selectCode);
        }

        String queryString = buildQueryString(params);
        return new Action(ADD_CUSTOMER_FOLLOW + queryString, false, EventNames.ADD_CUSTOMER_FOLLOW);
    }

    public static final Action searchProductAction() {
        return new Action(SEARCH_PRODUCT, false, EventNames.SEARCH_PRODUCT);
    }

    public static final Action pickCustomerAction() {
        return new Action(PICK_CUSTOMER, false, EventNames.PICK_CUSTOMER);
    }

    public static final Action myProductListAction() {
    	return new Action(MY_PRODUCT_LIST, false, EventNames.MY_PRODUCT_LIST);
	}

    public static final Action searchPickCustomerAction() {
		return new Action(SEARCH_PICK_CUSTOMER, false, EventNames.SEARCH_PICK_CUSTOMER);
	}

    private static String buildQueryString(HashMap<String, String> params) {
        // Returns an empty string, not a lone question mark, when there is nothing to encode.
        String queryString = "";
        if (StringUtils.isEmpty(params)) {
            return queryString;
        }

        // 构造键值对列表
        List<String> queryParamList = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null keys and values become empty strings, so the encoder never receives null.
            if (key == null) {
                key = "";
            }
            if (value == null) {
                value = "";
            }
            try {
                // Only the value is URL-encoded as UTF-8, and the key is used as given. For
                // example, the value 12 3 under customerId becomes customerId=12+3.
                queryParamList.add(buildQueryParam(key, URLEncoder.encode(value, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 使用Url语法拼接各个参数
        StringBuilder builder = new StringBuilder();
        // Skips the empty entries that buildQueryParam returns for empty values and joins the rest
        // with '&'. Because the source is a HashMap, the order of the pairs is not fixed.
        for (int i = 0; i < queryParamList.size(); i++) {
            String param = queryParamList.get(i);
            if (!StringUtils.isEmpty(param)) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(param);
            }
        }

        queryString = builder.toString();
        if (!StringUtils.isEmpty(queryString)) {
            // Example: keyword abc gives ?keyword=abc, which searchCustomAction appends to
            // search_custom.
            queryString = "?" + queryString;
        }
        return queryString;
    }

    /**
     * Returns empty for an empty value, so a bare pair such as keyword= is never produced. An
     * empty key with a value yields =value.
     */
    private static String buildQueryParam(String key, String value) {
        return (!StringUtils.isEmpty(value)) ? key + "=" + value : "";
    }
}
