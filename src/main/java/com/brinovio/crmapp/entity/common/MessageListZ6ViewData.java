package com.brinovio.crmapp.entity.common;

import com.brinovio.crmapp.entity.common.base.BaseMessageViewData;

/**
 * Adds title and detail-link text to the shared message base fields.
 */
public class MessageListZ6ViewData extends BaseMessageViewData {

	/**
	 * 上面 title 内容不显示
	 */
	public String title;

	/**
	 * 上面 内容
	 */
	public String messageContent;

	/**
	 * 查看详情 内容
	 */
	public String lookUp;

	/**
	 * 时间
	 */
	public String time;

	/**
	 * 时间戳
	 */
	public String timeStamp;
}
