package com.brinovio.crmapp.entity.middleclass;

/**
 * 客户管理模块左右滑动引导页
 */

public class CustomerDetailColumnData {

    /** 卡片id */
    public String id;
    /** 卡片名 */
    public String name;
    /** 卡片代表的web页面 */
    public String webviewUrl;
}
