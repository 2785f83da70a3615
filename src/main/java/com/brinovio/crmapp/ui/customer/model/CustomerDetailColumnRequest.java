/*
 * Loads one customer's detail, keyed by customerId, from the customer-detail address.
 * setCustomerId must run before the request, since onBeforeRequest reads it. onDataLoaded then
 * stores the whole result in detailData and appends its columnList to columns, and reports through
 * notifyError with the error flag set on failure.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.CustomerDetailColumnData;
import com.brinovio.crmapp.entity.response.CustomerDetailColumnResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户栏目详情
 */
public class CustomerDetailColumnRequest extends SingleRequestModel {
    
    private CustomerDetailColumnResponse.CustomerDetailColumnResponseData detailData;
    private String customerId;
    /**
     * Starts empty and is only ever appended to. Each successful load adds its columnList after
     * whatever earlier loads left here.
     */
    private List<CustomerDetailColumnData> columns = new ArrayList<>();

    public CustomerDetailColumnResponse.CustomerDetailColumnResponseData getDetailData() {
        return detailData;
    }

    public List<CustomerDetailColumnData> getColumns() {
        return columns;
    }
    
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    protected void onBeforeRequest() {
        super.onBeforeRequest();
        // Clearing first means customerId is the only parameter this request sends. If
        // setCustomerId was never called, the value put is null.
        params.clear();
        params.put("customerId", customerId);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.customerDetailUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return CustomerDetailColumnResponse.class;
    }
    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // A resultCode other than 1 or a missing body fails, with an empty message when there is
        // no body.
        if(resultCode==1&&data!=null){
            // detailData is replaced even when columnList is empty, so getDetailData can be
            // non-null while getColumns gained nothing.
            if(((CustomerDetailColumnResponse) data).result!=null){
                detailData = ((CustomerDetailColumnResponse) data).result;
                if(!StringUtils.isEmpty(detailData.columnList)){
                    columns.addAll(detailData.columnList);
                }
                notifyError(resultCode, data.getMessage(), false);
            }else{
                notifyError(resultCode, data.getMessage(), true);
            }
        }else notifyError(resultCode, data==null?"":data.getMessage(), true);
    }

    @Override
    protected boolean isRequestAllowed() {
        return super.isRequestAllowed();
    }
}
