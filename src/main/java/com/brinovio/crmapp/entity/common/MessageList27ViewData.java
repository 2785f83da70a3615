/*
 * Message list item: type and name with colors, key and value content rows, hidden red-dot time
 * and a gap flag.
 */
package com.brinovio.crmapp.entity.common;

import com.brinovio.crmapp.entity.common.base.BaseMessageViewData;

import java.util.ArrayList;

public class MessageList27ViewData extends BaseMessageViewData {

	/**
	 * 消息类型,不显示
	 */
	public String messageType;
	public String typeColor;

	/**
	 * 客户姓名
	 */
	public String customerName;
	public String nameColor;

	/**
	 * 上方内容 数组
	 */
	public ArrayList<Content> contentList;

	/**
	 * 红点 时间 ,不显示
	 */
	public String time;

	/**
	 * 红点时间戳 ,不显示
	 */
	public String timeStamp;

	/**
	 * 底部是否显示分割间距
	 */
	public boolean showFillLine;

	/**
	 * Content is a non-static inner class, so each instance is tied to an outer object.
	 */
	public class Content {
		/**
		 * 左边内容
		 */
		public String key;

		/**
		 * 右边内容
		 */
		public String value;
	}
}
