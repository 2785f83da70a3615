/*
 * Sunshine private fund detail header: three name and value columns, a bottom name and value, a
 * gap flag, and state, where 0 shows only the published net value and 1 shows a card.
 */
package com.brinovio.crmapp.entity.common;

public class SunPrivateDetailHeadPViewData {
    /**
     * 左侧显示
     */
    public String leftValue;
    public String leftName;
    /**
     * 中心显示
     */
    public String centerValue;
    public String centerName;
    /**
     * 右侧显示
     */
    public String rightValue;
    public String rightName;
    
    /**
     * 底部左边显示 
     */
    public String bottomName;
    /**
     * 底部右边显示 
     */
    public String bottomValue;
    /**
     * 是否显示底部间隔 true为需要
     */
    public boolean showGap;
    
    /**
     * 状态 0 代表只显示公告净值 1 代表卡片
     */
    public int state;
}
