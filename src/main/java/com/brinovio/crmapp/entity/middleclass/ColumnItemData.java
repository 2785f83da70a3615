/*
 * Serializable holder for a column's id and name, read back through plain getters.
 */
package com.brinovio.crmapp.entity.middleclass;

import java.io.Serializable;

/**
 * 栏目项（客户分类、产品分类）
 */
public class ColumnItemData implements Serializable {

	/** 栏目ID */
	public String id;
	/** 栏目名称 */
	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
