/*
 * Message id plus read status, carried by item-click events.
 */
package com.brinovio.crmapp.entity.common.base;

public class BaseMessageViewData  {
	
	/** 消息id */
	public String messageId;
	/** 消息已读未读状态 */
	public int readStatus;
}
