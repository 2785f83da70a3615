/*
 * Requests the data for sharing a customer and keeps the returned result for getResult. A response
 * counts as good only with code 1 and an InviteCustomerResponse body, and the outcome is reported
 * through notifyError with an error flag.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.entity.response.InviteCustomerResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

public class InviteCustomerModel extends SingleRequestModel {

    private InviteCustomerResponse.InviteCustomerResponseData result;

    public InviteCustomerResponse.InviteCustomerResponseData getResult() {
        return result;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.shareCustomerUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return InviteCustomerResponse.class;
    }

    @Override
    protected void onDataLoaded(int code, ArrayList<HttpHeader> headers, BaseResponseData baseResponseData) {
        // The instanceof check lets a body of another response type fall through to the error
        // branch instead of failing the cast.
        if (code == 1 && baseResponseData != null && baseResponseData instanceof InviteCustomerResponse) {
            result = ((InviteCustomerResponse) baseResponseData).result;
            notifyError(code, baseResponseData.getMessage(), false);
        }else {
            notifyError(code, baseResponseData == null ? "" : baseResponseData.getMessage(), true);
        }
    }

    @Override
    protected boolean isRequestAllowed() {
        // Once a load stores a non-null result, no further request is allowed on this instance; a
        // good response whose result is null leaves requests open.
        return result == null;
    }
}
