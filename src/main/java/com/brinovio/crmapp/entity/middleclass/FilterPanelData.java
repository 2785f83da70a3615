/*
 * One customer-list filter panel: an id, a name and its items.
 */
package com.brinovio.crmapp.entity.middleclass;

import java.util.List;

/**
 * 客户列表筛选面板
 */
public class FilterPanelData {
	public String id;
	public String name;
	public List<FilterItemData> items;
}
