/*
 * Requests a fresh ticket and exposes it through getTicket. onDataLoaded keeps the result part of
 * a successful response, then notifies listeners with the server message, or with an empty one
 * when there is no body.
 */
package com.brinovio.crmapp.business.login.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.entity.response.TicketRefreshResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 刷新ticket的Model
 */
public class TicketRefreshModel extends SingleRequestModel {
    
    private TicketRefreshResponse.TicketRefreshResponseData ticketData;

    /**
     * 获取ticket
     */
    public String getTicket() {
        // Null before any successful response, or when the response had no result; a failed
        // request keeps the previous ticket.
        return ticketData == null ? null : ticketData.ticket;
    }
    
    @Override
    protected String getUrl() {
        return ApiUrls.refreshUrl;
    }
    
    @Override
    protected String getCacheKey() {
        return null;
    }
    
    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return TicketRefreshResponse.class;
    }
    
    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // Only result code 1 with a body replaces the stored data.
        if (resultCode == 1 &&
                data != null) {

            TicketRefreshResponse response = (TicketRefreshResponse) data;

            if (response != null) {
                ticketData = response.result;
            }
        }
        
        notifyError(resultCode, data == null ? "" : data.getMessage(), true);
    }
}
