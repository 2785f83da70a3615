package com.brinovio.crmapp.ui.push.device.request;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * <p>
 * Description：推送设备相关的请求
 * <p>
 */
public class GetuiBindRequest extends SingleRequestModel {
    /**
     * Nothing resets this flag before a request, so it keeps its last value until a response with
     * code 1 and data arrives.
     */
    private boolean bindSuccess;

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
    protected Class<? extends BaseResponseData> getResponseClass() {
        return BaseResponseData.class;
    }

    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // 1 表示请求成功
        if (resultCode == 1 && data != null) {
            bindSuccess = data.isSuccess();
        }

        // A null response still notifies listeners, with an empty hint.
        final String hint = data == null ? "" : data.getMessage();
        notifyError(resultCode, hint, true);
    }
}
