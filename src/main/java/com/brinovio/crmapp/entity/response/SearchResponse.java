/*
 * Search page response: paged templates, plus the type of the last item, which sets how the list
 * ends.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.entity.BaseData;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.TemplateViewData;

import java.util.ArrayList;

/**
 * 搜索页面数据类
 */
public class SearchResponse extends BaseResponseData {

	public class SearchResponseData extends BaseData {
		/** 当前位置 */
		public int currentIndex;
		/** 是否还有更多 */
		public boolean hasNext;
		/** 模板列表 */
		public ArrayList<TemplateViewData> viewitems;
		/** 最后一项的类型 */
		public int lastItemType;
	}
	
	public SearchResponseData result;
}
