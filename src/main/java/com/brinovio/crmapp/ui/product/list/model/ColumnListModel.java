/*
 * Loads the product column list with a single request and keeps it for the controller to read. The
 * response is cast to ColumnListResponse, and the stored list is replaced only by a non-empty one,
 * so a failed or empty load leaves any earlier list in place. Every outcome is reported through
 * notifyError with the errno and message, and the last argument is false only when a list was
 * stored.
 */
package com.brinovio.crmapp.ui.product.list.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.ColumnItemData;
import com.brinovio.crmapp.entity.response.ColumnListResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;
import java.util.List;

public class ColumnListModel extends SingleRequestModel {


    /**
     * Null until the first non-empty column list arrives.
     */
    private ArrayList<ColumnItemData> columnList;// 列表数据

    public List<ColumnItemData> getColumnList() {
        return columnList;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.productColumnsUrl;
    }

    @Override
    protected String getCacheKey() {
        // No cache key is given for this request.
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return ColumnListResponse.class;
    }

    @Override
    protected void onDataLoaded(int errno, ArrayList<HttpHeader> headersList,
                                BaseResponseData data) {
        // The message is empty when the response has no body.
        String msg = data == null ? "" : data.getMessage();
        if (errno == 1) {
            if (data != null) {
                // A success response without a result object is reported like an empty column
                // list.
                ColumnListResponse.ColumnListRresponseData result = ((ColumnListResponse) data).result;
                if (result != null && !StringUtils.isEmpty(result.columnList)) {
                    this.columnList = result.columnList;
                    notifyError(errno, msg, false);
                } else {
                    notifyError(errno, msg, true);
                }
            } else {
                notifyError(errno, msg, true);
            }
        } else {
            notifyError(errno, msg, true);
        }
    }

    @Override
    protected void onBeforeRequest() {
        super.onBeforeRequest();
    }

    @Override
    protected boolean isRequestAllowed() {
        return super.isRequestAllowed();
    }
}
