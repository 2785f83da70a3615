/*
 * Fetches the random key that LoginModel mixes into the encrypted password. setMobile must be
 * called before load(), because onBeforeRequest adds the mobile to the request params.
 * onDataLoaded stores the key and then notifies listeners, where LoginController reads
 * getRandomKey.
 */
package com.brinovio.crmapp.business.login.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.entity.response.LoginKeyResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/** 获取key的Model类 */
public class LoginKeyModel extends SingleRequestModel {
    
    /** 响应数据 */
    private LoginKeyResponse keyResponse;
    
    /** 返回的随机字串 */
    private String randomKey;
    
    /** 手机号码 */
    private String mobile;
    
    /**
     * Null until a successful response arrives, and null again after any failed one.
     */
    public String getRandomKey() {
        return randomKey;
    }
    
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    @Override
    protected String getUrl() {
        return ApiUrls.stLoginUrl;
    }
    
    @Override
    protected String getCacheKey() {
        return null;
    }
    
    @Override
    protected void onBeforeRequest() {
        super.onBeforeRequest();
        
        // Added after the base setup, so the mobile sits on top of whatever params the base class
        // prepares.
        params.put("mobile", mobile);
    }
    
    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return LoginKeyResponse.class;
    }
    
    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // A failed request leaves no key, so a retry never reuses an earlier random.
        randomKey = null;
        // Only result code 1 with a body yields a key; a response whose result object is missing
        // also leaves it null.
        if (resultCode == 1 && data != null) {
            keyResponse = (LoginKeyResponse) data;
            
            //随机字串
            randomKey = keyResponse.result == null ? null : keyResponse.result.random;
        }
        
        // Listeners are notified on every outcome, success included, with an empty message when
        // there is no body.
        notifyError(resultCode, data == null ? "" : data.getMessage(), false);
    }
    
    @Override
    protected boolean isRequestAllowed() {
        return super.isRequestAllowed();
    }
}
