/*
 * A key and value pair with a top padding flag.
 */
package com.brinovio.crmapp.entity.common;

public class CustomerFollow12ViewData {

    public String key;
    
	public String value;
	
	public boolean topPadding;
}
