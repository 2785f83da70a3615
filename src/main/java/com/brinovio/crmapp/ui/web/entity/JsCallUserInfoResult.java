/*
 * Response for the web page's user info callback, holding the user's base info in result.
 */
package com.brinovio.crmapp.ui.web.entity;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.response.UserInfo;

public class JsCallUserInfoResult extends BaseResponseData {

    /**
     * Starts as an empty Data, so result is never null, even when no user is logged in.
     */
    public Data result = new Data();

    public static class Data extends UserInfo.BaseInfo {
    }

    public JsCallUserInfoResult(int code, String message) {
        super(code, message);

        if (code == 1) {
            setSuccess(true);
        }
    }

}
