/*
 * Row in a customer detail list: left icon, content text, time and gap flag.
 */
package com.brinovio.crmapp.entity.common;

public class CustomerDetailListItem4ViewData {
	/**
	 * 左边图标
	 */
	public String leftImage;
	/**
	 * 右上内容
	 */
	public String content;
	/**
	 * 右下时间
	 */
	public String time;
	/**
	 * 是否显示间隔
	 */
	public boolean showGap;
}
