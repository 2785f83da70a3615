/*
 * Fetches the form for viewing or editing a customer from the customer-info address.
 * onBeforeRequest adds customerId only when one is set, so without it the request names no
 * customer. onDataLoaded appends the returned view items to templateViews and the pass parameters
 * to passParams, then reports through notifyError.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.CustomerAddOrEditorResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 客户的编辑或查看
 */
public class CustomerEditorRequest extends SingleRequestModel {
    /**
     * Both lists start empty and are only appended to. Repeated successful loads stack their
     * entries after the earlier ones.
     */
    private ArrayList<TemplateViewData> templateViews = new ArrayList<>();
    private ArrayList<CustomerAddOrEditorResponse.CustomerAddOrEditorResponseData.PassParams> passParams = new ArrayList<>();
    public ArrayList<TemplateViewData> getTemplateViews() {
        return templateViews;
    }

    private CustomerAddOrEditorResponse.CustomerAddOrEditorResponseData editorData;
    private String customerId;

    public ArrayList<CustomerAddOrEditorResponse.CustomerAddOrEditorResponseData.PassParams> getPassParams() {
        return passParams;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.customerInfoUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return CustomerAddOrEditorResponse.class;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * When resultCode is not 1 or the body is missing, the message reported is always empty, even
     * when the server sent one.
     */
    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // Success needs resultCode==1, a body and a non-null result. An empty viewitems or
        // passParam still counts as success and leaves that list unchanged.
        if(resultCode==1&&data!=null){
            // Assigned before the null check, so a response with a null result also replaces
            // whatever editorData held with null.
            editorData = ((CustomerAddOrEditorResponse)data).result;
            if(editorData!=null){
                if(!StringUtils.isEmpty(editorData.viewitems)){
                    templateViews.addAll(editorData.viewitems);
                }
                if(!StringUtils.isEmpty(editorData.passParam)){
                    passParams.addAll(editorData.passParam);
                }
                notifyError(resultCode, data.getMessage(), false);
            }else notifyError(resultCode, data.getMessage(), true);
        }else notifyError(resultCode, "", true);
    }

    @Override
    protected void onBeforeRequest() {
        super.onBeforeRequest();
        // Skipped when the id is null or empty, as StringUtils.isEmpty judges it. In that case
        // this call adds no customerId key to params.
        if(!StringUtils.isEmpty(customerId)){
            params.put("customerId", customerId);
        }
    }

    @Override
    protected boolean isRequestAllowed() {
        return super.isRequestAllowed();
    }
}
