package com.brinovio.crmapp.entity.common;

/**
 * When the body is HTML, read htmlString, since content is then empty.
 */
public class ProductWebContent19ViewData {

	/**
	 * 产品简介、风险提示 xxx
	 */
	public String name;
	/**
	 * 描述文字
	 * 如果是html的, 该字段为空
	 */
	public String content;
	
	/**
	 * 是否显示底部分隔条
	 */
	public boolean showGap;
	
	/**
	 * 是否显示小黑条
	 */
	public boolean showIndentify;
	
	/**
	 * boxMessage.productDetailLayoutMap转义destination
	 */
	public String value;
	
	/**
	 * 加工后的html内容
	 */
	public String htmlString;
}
