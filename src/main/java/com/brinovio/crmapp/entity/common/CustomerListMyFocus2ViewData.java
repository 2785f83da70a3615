/*
 * Text and icon URL for the bottom-left area of a focus item.
 */
package com.brinovio.crmapp.entity.common;

public class CustomerListMyFocus2ViewData {

	/**
	 * 左下内容
	 */
	public String text;
	
	/**
	 * 左下图标url
	 */
	public String imageUrl;
}
