/*
 * Bank transfer payment block in a private equity detail: title, account information, copy text,
 * bottom gap flag and bottom button label.
 */
package com.brinovio.crmapp.entity.common;

public class PrivateEquityDetailPay18ViewData {

    /**
     * 银行转入打款左文字
     */
    public String title;
    
    /**
     * 显示的内容
     */
    public String payAccountInfo;
    
    /**
     * 银行打款 中间显示
     */
    public String copyInfo;

    
    /**
     * 是否显示底部间隔 true为需要
     */
    public boolean showGap;
    
    /**
     * 下面中央操作按钮的文字 
     */
    public String bottomButtonTitle;
}
