/*
 * Sends a customer's follow status to the modify-focus address and records whether the server
 * accepted it. setCustomerId and setFocus fill the two fields that onBeforeRequest copies into
 * params. onDataLoaded resets focused and then sets it from the body's success flag.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 客户的关注与取消关注
 */
public class CustomerFocusRequest extends SingleRequestModel {
    /**
     * Sent as the isFocus parameter exactly as given; this class does not check its value.
     */
    private String isFocus;

    public boolean isFocused() {
        return focused;
    }

    /**
     * Stays false until a load with resultCode 1 and a body. Each load resets it first, so after a
     * failed load it reads false.
     */
    private boolean focused;
    private String customerId;

    @Override
    protected String getUrl() {
        return ApiUrls.modifyFocusStatusUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return BaseResponseData.class;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFocus(String isFocus){
        this.isFocus = isFocus;
    }
    
    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // When resultCode is not 1, the error flag is true. A missing body with resultCode==1 sets
        // it true.
        focused = false;
        if(resultCode==1){
            if(data!=null){
                // The load is reported without the error flag even when isSuccess is false.
                // Callers read isFocused to see the outcome.
                focused = data.isSuccess();
                notifyError(resultCode, data.getMessage(), false);
            }else {
                notifyError(resultCode, "", true);
            }
        }else notifyError(resultCode, data==null?"":data.getMessage(), true);
    }

    @Override
    protected void onBeforeRequest() {
        // Both values are sent as last set. Call setCustomerId and setFocus before each request.
        params.put("customerId", customerId);
        params.put("isFocus", isFocus);
    }
    @Override
    protected boolean isRequestAllowed() {
        return super.isRequestAllowed();
    }
}
