/*
 * Requests the unread-message indicator and keeps the server's integer result in messageCount.
 * messageCount becomes 0 when the code is not 1 or there is no response body.
 */
package com.brinovio.crmapp.ui.message.request;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.entity.response.HasMessageResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 是否有未读消息：返回1表示有，0表示没有
 */
public class HasMessageRequest extends SingleRequestModel {

    private int messageCount;

    public int getMessageCount() {
        return messageCount;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.messageUnreadUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return HasMessageResponse.class;
    }

    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        if (resultCode == 1 && data != null) {
            messageCount = ((HasMessageResponse) data).result;
        } else {
            messageCount = 0;
        }
        // notifyError runs for success too, with the original resultCode, so it is the one
        // completion callback. With no response body the message passed is an empty string.
        notifyError(resultCode, data == null ? "" : data.getMessage(), false);
    }
}
