/*
 * Text input cell for the customer add or edit form: label name and code, value, required flag,
 * hint, and padding, number keyboard and gap flags.
 */
package com.brinovio.crmapp.entity.common;

public class CustomerAddOrEditor5ViewData {
	/**
	 * 标签名称
	 */
	public String subjectName;
	/**
	 * 标签编码
	 */
	public String subjectCode;
	/**
	 * 输入框内容
	 */
	public String value;
	/**
	 * 是否为必填
	 */
	public boolean must;
	/**
	 * 提示语
	 */
	public String tip;
	/**
	 * 内容是否靠顶部
	 */
	public boolean topPadding;
	/**
	 * 输入框内容是否为数字
	 */
	public boolean showNumKeyborad;
	/**
	 * 该cell样式下方是否显示分割间距
	 */
	public boolean showGap;
}
