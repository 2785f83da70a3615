/*
 * Blue-dot response whose result holds the month of the newest message and the time entries to
 * mark.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;

import java.util.ArrayList;

/**
 * 获取蓝点区间返回值
 */
public class BlueDotResponse extends BaseResponseData {
	public class BlueDotResponseData{
		/** 最新一条消息的年月 */
		public String timeMonth;
		/** 展示蓝点的时间列表 */
		public ArrayList<String> timeList;

	}

	/**
	 * Null until filled, so readers should check it before use.
	 */
	public BlueDotResponseData result;
}
