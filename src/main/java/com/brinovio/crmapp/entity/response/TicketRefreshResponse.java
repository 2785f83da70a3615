/*
 * Ticket-refresh response; its result carries the replacement ticket string.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;

/**
 * ticket刷新类
 */
public class TicketRefreshResponse extends BaseResponseData {

	public class TicketRefreshResponseData{
		public String ticket;
	}
	
	public TicketRefreshResponseData result;
}
