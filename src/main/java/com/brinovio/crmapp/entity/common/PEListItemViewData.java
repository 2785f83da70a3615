/*
 * Private equity product list item: child and root type names with background colors held as
 * strings, unlike the int colors of TrustListItemViewData, plus icon URL, short name, highlight,
 * bottom gap flag, and left and right label-value pairs.
 */
package com.brinovio.crmapp.entity.common;

public class PEListItemViewData {

	/**
	 * 子类产品类型背景颜色
	 */
	public String productChildTypeBgColor;
	/**
	 * 后台返回的子类产品类别名称
	 */
	public String productChildTypeName;
	/**
	 * 根类产品类别的背景颜色
	 */
	public String productRootTypeBgColor;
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
	 * 后台返回的产品亮点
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
	 * 右边固定文字
	 */
	public String rightName;
	
	/**
	 * 右边变量文字
	 */
	public String rightValue;
	
	public String id;
}
