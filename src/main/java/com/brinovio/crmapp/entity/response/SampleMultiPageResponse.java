/*
 * Single-page and toolbox module response. Its result holds paged templates plus extra info left
 * as a raw fastjson JSONObject, for readers to pull keys from by name.
 */
package com.brinovio.crmapp.entity.response;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.common.entity.BaseData;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.TemplateViewData;

import java.util.ArrayList;

/**
 * 单页和百宝箱模块数据返回
 */
public class SampleMultiPageResponse extends BaseResponseData {

	public class SampleMultiPageResponseData extends BaseData{
		/** 其余附加信息 */
		public JSONObject addtionalInfo;
		/** 当前位置 */
		public int currentIndex;
		/** 是否还有更多 */
		public boolean hasNext;
		/** 模板list */
		public ArrayList<TemplateViewData> viewitems;
	}
	
	public SampleMultiPageResponseData result;
}
