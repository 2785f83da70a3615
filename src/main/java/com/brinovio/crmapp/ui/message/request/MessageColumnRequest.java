/*
 * Loads the message column list into columns and reports the outcome through notifyError. A code-1
 * response whose result or column list is missing or empty is reported as ERROR_EMPTY_DATA instead
 * of 1. Listeners therefore get code 1 only after the non-empty check on columns has passed.
 */
package com.brinovio.crmapp.ui.message.request;

import com.brinovio.common.protocol.ProtocolErrors;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.response.MessageColumnResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 消息栏目
 */
public class MessageColumnRequest extends SingleRequestModel {

    private ArrayList<MessageColumnResponse.ColumnData> columns;

    /**
     * 加载成功前为null
     */
    public ArrayList<MessageColumnResponse.ColumnData> getColumns() {
        return columns;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.messageColumnDataUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return MessageColumnResponse.class;
    }

    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        if (resultCode == 1 && data != null) {
            MessageColumnResponse.MessageColumnResponseData result = ((MessageColumnResponse) data).result;
            // A null result sets columns to null instead of keeping an earlier list.
            columns = result == null ? null : result.columnList;
            // 没有栏目时按空数据通知
            if (StringUtils.isEmpty(columns)) {
                notifyError(ProtocolErrors.ERROR_EMPTY_DATA, data.getMessage(), false);
                return;
            }
        }
        // On a failed code, columns keeps its earlier value, so a list from an earlier success
        // stays readable.
        notifyError(resultCode, data == null ? "" : data.getMessage(), false);
    }
}
