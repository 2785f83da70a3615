/*
 * Push message record that pairs a numeric type and an id with a JSON payload.
 */
package com.brinovio.crmapp.ui.handlemessage.push.entity;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.common.entity.BaseData;

public class Message extends BaseData {
	public int msgType;
	public String id;
	public JSONObject data;
}
