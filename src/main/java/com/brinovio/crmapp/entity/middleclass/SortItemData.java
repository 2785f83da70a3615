/*
 * Sort option for the customer list. It holds a display name, a value and an arrow direction. Its
 * sort string is "desc", "asc" or the initial empty string, and toggle() changes it when the
 * option is chosen again.
 */
package com.brinovio.crmapp.entity.middleclass;

import com.brinovio.utils.LogHelper;

import java.io.Serializable;

/**
 * 排序项
 */
public class SortItemData implements Serializable {

	private static final long serialVersionUID = 1277673734297007643L;

	public String name;
	public String value;
	/**
	 * Only the value 3 lets toggle() alternate; any other value pins the order to descending.
	 */
	public int arrowDirection; // 排序箭头方向，3 = up/down

	/** "desc" 或 "asc" */
	private String sort = ""; 
	
	public SortItemData() {
	}
	
	public SortItemData(String name, String value, int arrowDirection) {
		this.name = name;
		this.value = value;
		this.arrowDirection = arrowDirection;
	}
	
	/**
	 * With arrow 3, the order flips between desc and asc; since the initial sort is "" (not
	 * "desc"), the first toggle gives "desc", then "asc", then "desc" again. With any other arrow,
	 * every call gives "desc". Each call logs the direction and the result.
	 */
	public void toggle() {
		if (arrowDirection == 3) {
			// 排序箭头方向为up/down的   可以toggle
			sort = "desc".equals(sort) ? "asc" : "desc"; 
		} else {
			sort = "desc";

		}

		LogHelper.logInfo("CustomerListModel", "方向：" + arrowDirection + "      排序：" + sort);
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
}
