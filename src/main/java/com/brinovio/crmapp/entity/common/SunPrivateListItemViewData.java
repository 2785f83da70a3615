/*
 * Sunshine private fund list item: banner type names and background colors at the top corners,
 * short name, highlight, bottom gap flag, and left, center and right label-value columns, each
 * value with its own font color string. Compared with PEListItemViewData it drops the icon URL and
 * adds a center column and value font colors.
 */
package com.brinovio.crmapp.entity.common;

public class SunPrivateListItemViewData {

    /**
     * 子类产品类型背景颜色 （banner左上角）
     */
    public String productChildTypeBgColor;
    /**
     * 后台返回的子类产品类别名称 （banner左上角）
     */
    public String productChildTypeName;
    /**
     * 根类产品类别的背景颜色 （banner右上角）
     */
    public String productRootTypeBgColor;
    /**
     * 后台返回的根类产品类别名称 （banner右上角）
     */
    public String productRootTypeName;
    /**
     * 后台返回的产品短标题 （标题）
     */
    public String productShortName;
    /**
     * 后台返回的产品亮点 （亮点）
     */
    public String productLightspot;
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
     * 左边变量字体颜色
     */
    public String leftValueFont;

    /**
     * 右边固定文字
     */
    public String rightName;

    /**
     * 右边变量文字
     */
    public String rightValue;
    /**
     * 右边变量字体颜色
     */
    public String rightValueFont;

    /**
     * 中间固定文字
     */
    public String centerName;

    /**
     * 中间变量文字
     */
    public String centerValue;
    /**
     * 中间变量字体颜色
     */
    public String centerValueFont;

    public String id;
}
