/*
 * Customer dynamic message card: fixed and server text with their colors, a list of key and value
 * rows, an arrow flag and red-dot time fields.
 */
package com.brinovio.crmapp.entity.common;

import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.common.base.BaseMessageViewData;

import java.util.ArrayList;

public class MessageCustomerDynamicZ4ViewData extends BaseMessageViewData {
	/**
	 * 固定内容
	 */
	public String messagefixContent;
	/**
	 * 后台返回Title内容
	 */
	public String messageContent;
	/**
	 * 固定内容颜色
	 */
	public String messagefixContentColor;
	/**
	 * 后台返回Title内容颜色
	 */
	public String messageContentColor;
	/**
	 * 动态列表
	 */
	public ArrayList<AttrList> attrList;

	/**
	 * 是否显示向右跳转箭头
	 */
	public boolean hasArrow;

	/**
	 * 红点时间
	 */
	public String time;

	/**
	 * 红点时间戳
	 */
	public String timeStamp;

	/**
	 * One row of the card; each row has its own colors, Action for navigation and arrow flag,
	 * separate from the card-level hasArrow.
	 */
	public static class AttrList {
		/**
		 * 左边内容
		 */
		public String key;
		public String keyColor;
		/**
		 * 右边内容
		 */
		public String value;
		public String valueColor;
		/**
		 * 跳转信息
		 */
		public Action action;
		/**
		 * 是否展示向右跳转箭头
		 */
		public boolean hasArrow;

	}
}
