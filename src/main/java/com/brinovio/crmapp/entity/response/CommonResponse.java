/*
 * Generic template response: its result carries one page of template items, a current index for
 * the next request and a flag saying whether more remain.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.TemplateViewData;

import java.util.ArrayList;

/**
 * Template模板返回对象
 */
public class CommonResponse extends BaseResponseData {

	/**
	 * currentIndex and hasNext work together for paging: the next call is made only while hasNext
	 * is true.
	 */
	public class CommonResponseData{
		/** 是否还有下一页 */
		public boolean hasNext;
		/** 当前位置 */
		public int currentIndex;
		/**  模板列表 */
		public ArrayList<TemplateViewData> viewitems;
	}

	public CommonResponseData result;
}
