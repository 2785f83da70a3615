package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 客户的保存
 */
public class CustomerActionRequest extends SingleRequestModel {
    /**
     * Sends the fields collected through putParam to the add-customer address. getCacheKey
     * returns null, so nothing is cached.
     */
    @Override
    protected String getUrl() {
        return ApiUrls.addCustomerUrl;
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
        // Success needs resultCode==1 and a body. Every other case reports an error, with an empty
        // message when data is null.
        if(resultCode==1&&data!=null){
            notifyError(resultCode, data.getMessage(), false);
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
    
    /**
     * Fields stay in params until clearParams runs, so later requests resend them.
     */
    public void putParam(String fieldId, String value) {
        params.put(fieldId, value);
    }

    public void clearParams() {
        params.clear();
    }
}
