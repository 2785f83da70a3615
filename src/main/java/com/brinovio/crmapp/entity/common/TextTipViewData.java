package com.brinovio.crmapp.entity.common;

/**
 * Z29
 * @Description: 提示提示语
 */
public class TextTipViewData {
	
	/**
	 * 文案内容
	 */
	public String text;
}
