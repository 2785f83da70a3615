/*
 * Marks messages read. The id set through setMessageId is copied into the request params in
 * onBeforeRequest, so it must be set before the request starts. The result code and server message
 * go to the listeners unchanged.
 */
package com.brinovio.crmapp.ui.message.request;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 把消息标记为已读，messageId可以是逗号分隔的多个ID
 */
public class MessageBatchReadRequest extends SingleRequestModel {

    private String messageId;

    /**
     * 记下要标记已读的消息ID，load时发送
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.messageReadBatchUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return BaseResponseData.class;
    }

    @Override
    protected void onBeforeRequest() {
        super.onBeforeRequest();
        // Added after super.onBeforeRequest, so any messageId value the parent writes is
        // overwritten. A null id is put as is.
        params.put("messageId", messageId);
    }

    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        notifyError(resultCode, data == null ? "" : data.getMessage(), false);
    }
}
