/*
 * Sends customer column parameters to the modify-customer address and reports the outcome through
 * notifyError. Callers add fields with putParam before the request. The response is read only as
 * BaseResponseData.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 客户栏目的参数设置
 */
public class CustomerParamRequest extends SingleRequestModel {
    @Override
    protected String getUrl() {
        return ApiUrls.modifyCustomerUrl;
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
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // With resultCode==1, even a missing body reports without the error flag. Only other
        // resultCode values set it.
        if(resultCode== 1){
            if(data!=null){
                notifyError(resultCode, data.getMessage(), false);
            }else {
                notifyError(resultCode, "", false);
            }
        }else {
            // The message is empty when no body came back.
            notifyError(resultCode, data==null?"":data.getMessage(), true);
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
    
    /**
     * Nothing in this class removes entries. Fields from one request remain in params for the next
     * unless the base class clears them.
     */
    public void putParam(String fieldId, String value) {
        params.put(fieldId, value);
    }

}
