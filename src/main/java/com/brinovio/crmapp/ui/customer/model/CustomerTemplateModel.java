/*
 * Fetches follow info for one customer in a single request and keeps the returned view items.
 * onDataLoaded counts only code 1 with a non-null result as success and reports the outcome
 * through notifyError, whose last argument is false on success and true otherwise.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.CommonResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * Single request for follow info. Request params come from the constructor map and setCustomer, and
 * stay until clearParams.
 */
public class CustomerTemplateModel extends SingleRequestModel {

    private CommonResponse.CommonResponseData result;
    private ArrayList<TemplateViewData> viewItems = new ArrayList<>();

    /**
     * The caller's map is copied into params; later changes to that map do not reach the request.
     */
    public CustomerTemplateModel(Map<String, String> map) {
        params.putAll(map);
    }

    public ArrayList<TemplateViewData> getViewItems() {
        return viewItems;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.followInfoUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return CommonResponse.class;
    }

    @Override
    protected void onDataLoaded(int errorCode, ArrayList<HttpHeader> headers, BaseResponseData baseResponseData) {
        if (errorCode == 1){
            // Code 1 with no body or no result is still reported as an error, and the items from
            // the last good load are kept.
            if (baseResponseData == null || ((CommonResponse) baseResponseData).result == null) {
                notifyError(errorCode, baseResponseData == null? "": baseResponseData.getMessage(), true);
                return;
            }else {
                result = ((CommonResponse) baseResponseData).result;
                // Items from each successful load replace the items of the previous load.
                viewItems.clear();
                viewItems.addAll(result.viewitems);
                notifyError(errorCode, baseResponseData.getMessage(), false);
            }
        }else {
            notifyError(errorCode, baseResponseData == null? "": baseResponseData.getMessage(), true);
        }
    }

    /**
     * Writes over any customerId or customerName taken from the constructor map.
     */
    public void setCustomer(String customerId, String customerName){
        params.put("customerId", customerId);
        params.put("customerName", customerName);
    }

    public void clearParams() {
        params.clear();
    }

    @Override
    protected void onBeforeRequest() {
        // Only defers to the base class and does not reset params, which is why values set earlier
        // are sent again on every request.
        super.onBeforeRequest();
    }

    @Override
    protected boolean isRequestAllowed() {
        return super.isRequestAllowed();
    }
}
