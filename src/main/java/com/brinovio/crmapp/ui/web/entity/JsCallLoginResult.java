/*
 * Result object sent to a web page's login callback: a base response code and message, plus a
 * status saying whether login succeeded or was cancelled.
 */
package com.brinovio.crmapp.ui.web.entity;

import com.brinovio.common.protocol.entity.BaseResponseData;

public class JsCallLoginResult extends BaseResponseData {

    public static final int STATUS_LOGIN_CANCEL = -1;
    public static final int STATUS_LOGIN_SUCCESS = 1;
    public static final int STATUS_REGISTER_SUCCESS = 2;
    
    public Data result;

    public static class Data {
        public int status;
    }

    public JsCallLoginResult() {

    }

    public JsCallLoginResult(int code, String message, int status) {
        super(code, message);
        result = new Data();
        result.status = status;
        // Only code 1 marks the response as successful.
        if (code == 1) {
            setSuccess(true);
        }
    }

}
