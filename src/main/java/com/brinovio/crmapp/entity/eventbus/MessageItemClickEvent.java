/*
 * Event wrapping the message data whose list item was clicked.
 */
package com.brinovio.crmapp.entity.eventbus;

import com.brinovio.crmapp.entity.common.base.BaseMessageViewData;

public class MessageItemClickEvent {
	
	/**
	 * Passed as given to the constructor and may be null.
	 */
	public BaseMessageViewData data;
	
	public MessageItemClickEvent(BaseMessageViewData data) {
		this.data = data;
	}
}
