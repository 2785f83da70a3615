/*
 * Province and city picker cell for customer editing: codes from the interface, display names,
 * left and right labels, hint and required flag.
 */
package com.brinovio.crmapp.entity.common;

public class CustomerEditorProvinceZ2ViewData {
	
	/**
	 * BOX从接口传下来的省份
	 */
	public String provienceCode;
	/**
	 * BOX从接口传下来的城市
	 */
	public String cityCode;
	/**
	 * 省的名称
	 */
	public String provienceName;
	/**
	 * 市的名称
	 */
	public String cityName;
	/**
	 * 左边标识
	 */
	public String leftValue;
	/**
	 * 右边标识
	 */
	public String rightValue;
	/**
	 * 客户文本提示语
	 */
	public String tip;
	/**
	 * 是否是必填
	 */
	public boolean must;
}
