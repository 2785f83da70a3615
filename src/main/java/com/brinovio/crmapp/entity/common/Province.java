/*
 * Builds a picker entry by storing code, id and name in fields inherited from ProvinceItemData,
 * and reads name and code back.
 */
package com.brinovio.crmapp.entity.common;

import com.brinovio.crmapp.entity.middleclass.ProvinceItemData;

/**
 * 省份，省市选择器的第一列
 */
public class Province extends ProvinceItemData {

	public Province(String code, String id, String name) {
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
