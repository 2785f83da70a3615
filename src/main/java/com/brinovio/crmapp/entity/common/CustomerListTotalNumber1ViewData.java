/*
 * Holds the text shown on the left as a total count.
 */
package com.brinovio.crmapp.entity.common;

public class CustomerListTotalNumber1ViewData {
	
	/**
	 * 左边总数文案内容
	 */
	public String text;
}
