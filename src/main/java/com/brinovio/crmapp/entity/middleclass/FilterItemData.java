package com.brinovio.crmapp.entity.middleclass;

/**
 * 筛选面板中的一个选项
 */
public class FilterItemData {
	/** 选项ID */
	public String id;
	/** 选项名称 */
	public String name;
	/** 是否选中 */
	public boolean selected;
}
