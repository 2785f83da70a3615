/*
 * Left and right text pair with colors; showFillLine is a string here, not a boolean.
 */
package com.brinovio.crmapp.entity.common;

public class MessageCustomerServiceZ3ViewData {
	/**
	 * 左边内容
	 */
	public String leftValue;
	/**
	 * 右边内容
	 */
	public String rightValue;
	/**
	 * 展示分隔线
	 */
	public String showFillLine;
	/**
	 * 固定内容颜色
	 */
	public String leftValueColor;
	/**
	 * 后台返回内容颜色
	 */
	public String rightValueColor;
}
