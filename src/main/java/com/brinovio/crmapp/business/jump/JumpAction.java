/*
 * Holds one parsed jump link and works out where it leads and what the target screen receives. A
 * native link's destination is its path. An H5 link's destination is the fixed web page, and its
 * address is the link with the scheme swapped for http. getParams writes the destination, the
 * source page and, for H5, the web address into the same params map it returns, so it should come
 * after setParams and addParams. isValid checks that the destination or web address needed exists.
 */
package com.brinovio.crmapp.business.jump;

import com.brinovio.crmapp.common.utils.StringUtils;

import java.util.HashMap;

/**
 * 跳转对象：由JumpParser从跳转链接解析得到
 * <p>
 * 本应用的链接（如 zcmallcrm://customer_detail?customerId=1）的目的地是路径；
 * H5协议（JumpManager.SCHEME）的链接打开Web页面，地址为协议后的部分。
 */
public class JumpAction {

    public enum JumpType {
        TYPE_NATIVE_JUMP,
        TYPE_H5_JUMP
    }

    private String url;
    private String sourcePage;
    private String scheme;
    private String path;
    /**
     * Links count as native unless the parser marks them H5.
     */
    private JumpType jumpType = JumpType.TYPE_NATIVE_JUMP;
    private String reportName;
    private HashMap<String, String> params = new HashMap<String, String>();

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public JumpType getJumpType() {
        return jumpType;
    }

    public void setJumpType(JumpType jumpType) {
        this.jumpType = jumpType;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * 点击上报的事件名，即跳转Action的reportName
     */
    public String getEventName() {
        return reportName;
    }

    public void setParams(HashMap<String, String> params) {
        // Null becomes an empty map, so getParams, addParams and getParam never meet a null map.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    /**
     * 追加参数，null忽略；同名参数以追加的为准
     */
    public void addParams(HashMap<String, String> params) {
        if (params != null) {
            // Existing keys are overwritten; the entries are copied into the stored map, not the
            // map itself.
            this.params.putAll(params);
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * 目的地：本应用链接为路径（注册表的键，如 home/product_list），H5链接为Web页面
     */
    public String getDestination() {
        if (jumpType == JumpType.TYPE_H5_JUMP) {
            return JumpActions.WEB_PAGE;
        }
        return path;
    }

    /**
     * H5链接的网页地址：把协议换成http，如 zcmallweb://host/page?a=1 为 http://host/page?a=1
     */
    private String getWebUrl() {
        if (jumpType != JumpType.TYPE_H5_JUMP || StringUtils.isEmpty(url) || StringUtils.isEmpty(scheme)) {
            return null;
        }
        return "http" + url.substring(scheme.length());
    }

    /**
     * 传给目标页面的参数（key_intent_jump_param），其中带有目的地和来源页面
     */
    public HashMap<String, String> getParams() {
        // These keys are written into the stored map itself, so repeated calls overwrite them and
        // a caller's parameter of the same name is replaced.
        params.put(JumpManager.KEY_DESTINATION, getDestination());
        params.put(JumpManager.KEY_SOURCE_PAGE, sourcePage);
        if (jumpType == JumpType.TYPE_H5_JUMP) {
            params.put(JumpManager.ReportKeys.URL, getWebUrl());
        }
        return params;
    }

    public boolean isValid() {
        if (jumpType == JumpType.TYPE_H5_JUMP) {
            return !StringUtils.isEmpty(getWebUrl());
        }
        return !StringUtils.isEmpty(getDestination());
    }
}
