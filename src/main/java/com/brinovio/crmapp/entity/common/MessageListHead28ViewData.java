/*
 * Header text for a message list plus a hidden timestamp.
 */
package com.brinovio.crmapp.entity.common;

public class MessageListHead28ViewData {
	/**
	 * 上面时间戳 不显示
	 */
	public String timeStamp;
	/**
	 * 上面文字内容
	 */
	public String text;
}
