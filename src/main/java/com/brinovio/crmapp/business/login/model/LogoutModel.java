/*
 * Sends the logout request and records whether the server reported success. onDataLoaded sets the
 * flag from the response and then notifies listeners; PersonalCenterActivity reads isLogoutSuccess
 * in its listener.
 */
package com.brinovio.crmapp.business.login.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

public class LogoutModel extends SingleRequestModel {
    
    /* 是否登出成功 */
    private boolean success ;
    
    /**
     * False until a response with result code 1 reports success. PersonalCenterActivity creates a
     * new instance for each logout, so no earlier result carries over.
     */
    public boolean isLogoutSuccess(){
    	return success ;
    }
    
    @Override
    protected String getUrl() {
        return ApiUrls.logoutUrl;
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
        if (resultCode == 1 && data != null) {
        	success = data.isSuccess();
        }
        
        // Unlike the two login models, this passes true as the last argument to notifyError.
        notifyError(resultCode, data == null ? "" : data.getMessage(), true);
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
