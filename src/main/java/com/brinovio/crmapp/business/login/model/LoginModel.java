/*
 * Sends the login request with the password RSA-encrypted and keeps the returned user info.
 * login() must run before load() to fill the mobile and ciphertext params. onDataLoaded keeps the
 * response, and getUserInfo exposes its result to LoginController.
 */
package com.brinovio.crmapp.business.login.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.business.login.LoginKeys;
import com.brinovio.crmapp.common.utils.RsaUtils;
import com.brinovio.crmapp.entity.response.LoginResponse;
import com.brinovio.crmapp.entity.response.UserInfo;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.security.PublicKey;
import java.util.ArrayList;

/** 登录操作Model */
public class LoginModel extends SingleRequestModel {
    
    /** 响应数据 */
    private LoginResponse loginResponse;
    
    /**
     * 获取用户信息
     * @return 用户信息，如果获取不到，则为空
     */
    public UserInfo getUserInfo() {
        // Null before the first successful response. A later failed request does not clear it, so
        // callers check the result code as well.
        return loginResponse != null ? loginResponse.result : null;
    }
    
    /**
     * 加密的字符串为"密码,随机字串"反转后的结果，使用公钥加密
     * @param mobile 用户输入的手机号
     * @param password 用户输入的密码
     * @param key Model返回的随机字串
     */
    public void login(String mobile, String password, String key) {
        // For example, password "abc" and key "xy9" give "abc,xy9", reversed to "9yx,cba", before
        // encryption with the public key from LoginKeys. On any exception the stack trace is
        // printed and the params are left unchanged.
        try {
            PublicKey publicKey = RsaUtils.parsePublicKey(LoginKeys.PUBLIC_KEY_SECONDARY);
            StringBuffer buffer = new StringBuffer(password + "," + key);
            buffer.reverse();
            String cipherText = RsaUtils.encrypt(buffer.toString(), publicKey);
            params.put("mobile", mobile);
            params.put("ciphertext", cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected String getUrl() {
        return ApiUrls.loginUrl;
    }
    
    @Override
    protected String getCacheKey() {
        return null;
    }
    
    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return LoginResponse.class;
    }
    
    @Override
    protected boolean isRequestAllowed() {
        return super.isRequestAllowed();
    }
    
    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // The stored response is replaced only on result code 1 with a body.
        if (resultCode == 1 && data != null) {
            loginResponse = (LoginResponse) data;
        }
        
        notifyError(resultCode, data == null ? "" : data.getMessage(), false);
    }
}
