/*
 * Holds a business type, a JSON structure and an untyped object, all in public fields.
 */
package com.brinovio.crmapp.ui.handlemessage.push.entity;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.common.entity.BaseData;

public class Struct extends BaseData {
	public int businessType; // 业务类型
	public JSONObject struct; // 实体结构类
	public Object obj;
}
