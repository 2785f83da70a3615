/*
 * Private equity detail header with three name and value columns, left, center and right, and a
 * bottom gap flag.
 */
package com.brinovio.crmapp.entity.common;

public class PrivateEquityDetailHead17ViewData {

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
	 * 是否显示底部间隔 true为需要
	 */
	public boolean showGap;
}
