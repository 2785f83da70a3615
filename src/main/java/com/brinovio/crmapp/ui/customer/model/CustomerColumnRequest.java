/*
 * Fetches the list of customer columns from the custom-types address and keeps it for getColumns.
 * The base class drives the request. onDataLoaded reads the ColumnListResponse body and reports
 * through notifyError, whose last argument marks failure.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.ColumnItemData;
import com.brinovio.crmapp.entity.response.ColumnListResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户有多少栏目
 */
public class CustomerColumnRequest extends SingleRequestModel {
    /**
     * Stays null until a load with resultCode 1 returns a non-empty columnList. A later load that
     * fails leaves the previous list in place.
     */
    private ArrayList<ColumnItemData> columns;

    public List<ColumnItemData> getColumns() {
        return columns;
    }
    
    @Override
    protected String getUrl() {
        return ApiUrls.customTypesUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return ColumnListResponse.class;
    }

    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // Three failure paths set the error flag: a resultCode other than 1, a missing body
        // (reported with an empty message), and a null or empty columnList.
        if(resultCode==1){
            if(data!=null){
                ColumnListResponse.ColumnListRresponseData listData = ((ColumnListResponse) data).result;
                if(listData!=null && !StringUtils.isEmpty(listData.columnList)){
                    // The field takes the response's own list object rather than a copy.
                    columns = listData.columnList;
                    notifyError(resultCode, data.getMessage(), false);
                }else {
                    notifyError(resultCode, data.getMessage(), true);
                }
            }else {
                notifyError(resultCode, "", true);
            }
        }else notifyError(resultCode, data==null?"":data.getMessage(), true);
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
