package com.brinovio.crmapp.entity.common;

import com.brinovio.crmapp.entity.middleclass.ProvinceItemData;

/**
 * 地级市，省市选择器的第二列
 */
public class City extends ProvinceItemData {

	public City(String code, String id, String name) {
		this.code = code;
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
