/*
 * Product info block: named value items and a gap flag.
 */
package com.brinovio.crmapp.entity.common;

import java.util.ArrayList;

public class ProductBodyViewIData {

	/**
	 * Static nested, so items can be created without an outer instance.
	 */
	public static class ProductBodyItemViewData {
		/**
		 * 信息项中的键
		 */
		public String name;
		/**
		 * 信息项中的值
		 */
		public String value;
	}

	/**
	 * 信息列表
	 */
	public ArrayList<ProductBodyItemViewData> attributeList;

	/**
	 * 下方是否显示分隔条
	 */
	public boolean showGap;
}
