/*
 * A city entry that reuses Province's constructor and accessors unchanged.
 */
package com.brinovio.crmapp.entity.common;

/**
 * 地级市，省市选择器的第二列
 */
public class City extends Province {

	public City(String code, String id, String name) {
		super(code, id, name);
	}
}
