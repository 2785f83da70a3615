/*
 * Response to the "my columns" request; its result wraps the list of column items.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.middleclass.ColumnItemData;

import java.util.ArrayList;

/**
 * 获取我的栏目返回值
 */
public class ColumnListResponse extends BaseResponseData {

	/**
	 * A non-static inner class, so creating it needs an enclosing response instance.
	 */
	public class ColumnListRresponseData{
		public ArrayList<ColumnItemData> columnList;
	}

	public ColumnListRresponseData result;
	
}
