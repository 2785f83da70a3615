/*
 * Title and text for the notice that net value data is insufficient.
 */
package com.brinovio.crmapp.entity.common;

/**
 * Package: com.brinovio.crmapp.entity.common<br><br>
 *  阳光私募产品, 净值不足提示
 */
public class SunPrivateNetNotEnoughVViewData
{
    public String text;
    
    public String title;
}
