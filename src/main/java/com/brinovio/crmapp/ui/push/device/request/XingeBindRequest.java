/*
 * Request model that reports a push device id and provider to the device-binding URL and records
 * whether the server accepted the bind. Callers set the parameters with setPushDevice and then
 * trigger the send through the base class's refresh. onBeforeRequest clears the success flag, and
 * onDataLoaded sets it from the response. No cache key is given, so nothing is cached under a key
 * of its own.
 */
package com.brinovio.crmapp.ui.push.device.request;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * <p>
 * Description：上报推送设备ID的请求
 * <p>
 */
public class XingeBindRequest extends SingleRequestModel {
    /**
     * Stays false unless a response arrives with code 1 and data that reports success.
     */
    private boolean bindSuccess;

    /**
     * Call before refresh so both values travel in the request params.
     */
    public void setPushDevice(String pushDeviceId, String pushProvider) {
        params.put("pushDeviceId", pushDeviceId);
        params.put("pushProvider", pushProvider);
    }

    public boolean isBindSuccess() {
        return bindSuccess;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.deviceBindingUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected void onBeforeRequest() {
        // Clearing the flag before each send keeps a success from an earlier bind from being
        // reported for this one.
        bindSuccess = false;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return BaseResponseData.class;
    }

    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // 1 表示请求成功
        if (resultCode == 1 && data != null) {
            // The flag is only taken from the body when the result code is 1 and a body exists;
            // otherwise it stays false from onBeforeRequest.
            bindSuccess = data.isSuccess();
        }

        final String hint = data == null ? "" : data.getMessage();
        // Every response, successful or not, is passed to notifyError with its code; a missing
        // body gives an empty message.
        notifyError(resultCode, hint, true);
    }
}
