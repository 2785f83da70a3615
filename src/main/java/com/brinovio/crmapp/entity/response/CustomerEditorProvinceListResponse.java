package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.middleclass.ProvinceItemData;

import java.util.ArrayList;

/**
 * 客户编辑省/市/区/返回对象
 */
public class CustomerEditorProvinceListResponse extends BaseResponseData {

	/** 省/市/区list */
	public ArrayList<ProvinceItemData> result;
}
