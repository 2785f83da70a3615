/*
 * Collects the appointment fields through setters and sends them as request params to the
 * subscribe URL. onBeforeRequest rebuilds params from the fields on every request, so the setters
 * must be called before the request starts. The listener gets the result code with the server
 * message, or null when there is no response.
 */
package com.brinovio.crmapp.ui.product.appoint.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 预约产品提交
 */
public class AppointSubmitModel extends SingleRequestModel {

    private String productId;
    private String productName;
    private String productType;
    private String customerId;
    private String remark;
    private String reserveMoney;
    private String payTime;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Only keeps the customer id for the next request; nothing is read from a cache.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReserveMoney(String reserveMoney) {
        this.reserveMoney = reserveMoney;
    }

    /**
     * The pay date as epoch milliseconds in string form.
     */
    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    @Override
    protected void onBeforeRequest() {
        // Clearing first leaves params with only these seven keys, even after an earlier submit.
        // Fields that were never set go in as null.
        params.clear();
        params.put("productId", productId);
        params.put("productName", productName);
        params.put("productType", productType);
        params.put("customerId", customerId);
        params.put("remark", remark);
        params.put("reserveMoney", reserveMoney);
        params.put("payTime", payTime);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.customerSubscribeUrl;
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
    protected void onDataLoaded(int errorCode, ArrayList<HttpHeader> headers, BaseResponseData response) {
        // Passes null rather than an empty string as the message when there is no response.
        notifyError(errorCode, response == null ? null : response.getMessage(), false);
    }
}
