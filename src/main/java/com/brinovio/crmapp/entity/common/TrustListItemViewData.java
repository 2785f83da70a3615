/*
 * Trust product list item: child and root type names, icon URL, short name, bottom gap flag, a
 * left label-value pair and two right pairs, top and bottom. Type background colors are ints here,
 * while the other list items hold them as strings.
 */
package com.brinovio.crmapp.entity.common;

public class TrustListItemViewData {

    /**
     * 子类产品类型背景颜色
     */
    public int productChildTypeBgColor;
    /**
     * 后台返回的子类产品类别名称
     */
    public String productChildTypeName;
    /**
     * 根类产品类别的背景颜色
     */
    public int productRootTypeBgColor;
    /**
     * 后台返回的根类产品类别名称
     */
    public String productRootTypeName;
    /**
     * 后台返回的产品Icon Url
     */
    public String productIconUrl;
    /**
     * 后台返回的产品短标题
     */
    public String productShortName;
    /**
     * 是否有底部分割间距
     */
    public boolean hasBottomGap;

    /**
     * 左边固定文字
     */
    public String leftName;

    /**
     * 左边变量文字
     */
    public String leftValue;

    /**
     * 右上固定文字
     */
    public String rightTopName;

    /**
     * 右上变量文字
     */
    public String rightTopValue;

    /**
     * 右下固定文字
     */
    public String rightBottomName;

    /**
     * 右下变量文字
     */
    public String rightBottomValue;

    public String id;
}
