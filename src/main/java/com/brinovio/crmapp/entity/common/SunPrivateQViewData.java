/*
 * Sunshine private fund summary: product id and type, short title, update date as YYYY-MM-DD,
 * strategy introduction, manager name, latest net value, last open date and a list of entry
 * switches.
 */
package com.brinovio.crmapp.entity.common;

import java.util.ArrayList;

public class SunPrivateQViewData
{
    public String productId;
    public String productType;
    /**
     * 产品简称
     */
    public String title;
    
    /**
     *更新日期 YYYY-MM-DD
     */
    public String timeFormatter;
    
    /**
     * 策略简介
     */
    public String introduction;
    
    /**
     *证券经理全称
     */
    public String CSIName;
    
    /**
     *最新一期净值
     */
    public String netName;
    
    public String lastOpenDate;
    
    /**
     * 入口数据
     */
    public ArrayList<SwitchList> switchList;

    /**
     * Each switch has a name, value and default flag; it is a non-static inner class.
     */
    public class SwitchList
    {
        /**
         * 入口名称 例如私募属性、策略详情、多资产分布、买入主体、风险等级、风控指标、投资者类型、投资经理…
         */
        public String switchName;
        
        /**
         * 私募属性 阳光私募 策略详情 市场中性
         */   
        public String switchValue;
        /**
         * 是否默认
         */
        public boolean isDefault;
        
    }
    
}
