/*
 * Labeled input cell with value, required flag, hint, format string and top padding.
 */
package com.brinovio.crmapp.entity.common;

public class CustomerFollow14ViewData {
	
	public String subjectName;
	
	public String subjectCode;
	
	public String value;
	
	public boolean must;
	
	public String tip;
	public String format;
	
	public boolean topPadding;
}
