/*
 * Customer list response. Its result pairs a page of per-customer templates with the sort options
 * and filter panels for the list header. currentIndex and hasNext drive loading of the following
 * pages.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.entity.BaseData;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.middleclass.FilterPanelData;
import com.brinovio.crmapp.entity.middleclass.SortItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表信息接口返回值
 */
public class CustomerListResponse extends BaseResponseData {

	/**
	 * The sortList items keep their own asc or desc state, which toggle() changes when a header
	 * option is tapped again.
	 */
	public class CustomerListResponseData extends BaseData{
		/** 当前位置 */
		public int currentIndex;
		/** 保存排序规则 */
		public List<SortItemData> sortList;
		/** 是否还有更多客户 */
		public boolean hasNext;
		/** 每个客户View模板 */
		public ArrayList<TemplateViewData> viewitems;
		/**
		 * Each panel gives an id, a name and its selectable items.
		 */
		public List<FilterPanelData> filterList;
	}
	
	public CustomerListResponseData result;
	
}
