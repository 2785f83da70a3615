/*
 * Paged request model. PagedModel builds each request using apiMethod as the URL, apiVersion as
 * the cache key and SampleMultiPageResponse as the response type, with extraParams merged into the
 * request params first. Each response is folded into viewItems, which is cleared on refresh and
 * appended to on later pages, and listeners are notified with the code, message and hasNext flag.
 * responseData keeps only the latest successful result and feeds getAdditionalInfo and
 * hasMoreData.
 */
package com.brinovio.crmapp.ui.common.model;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.SampleMultiPageResponse;
import com.brinovio.crmapp.model.base.PagedModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SampleMultiPageModel extends PagedModel {

    /**
     * Null until the first successful response; each later successful response replaces it.
     */
    private SampleMultiPageResponse.SampleMultiPageResponseData responseData;

    private String apiMethod;
    private String apiVersion;
    private HashMap<String, String> extraParams;
    private ArrayList<TemplateViewData> viewItems = new ArrayList<>();

    public SampleMultiPageModel(String apiMethod,String apiVersion,HashMap<String, String> extraParams ) {
        this.apiMethod = apiMethod;
        this.apiVersion = apiVersion;
        this.extraParams = extraParams;
    }

    public JSONObject getAdditionalInfo(){
        if(responseData==null) return null;
        return responseData.addtionalInfo;
    }

    public ArrayList<TemplateViewData> getViewItems() {
        return viewItems;
    }

    @Override
    protected String getUrl() {
        return apiMethod;
    }

    @Override
    protected String getCacheKey() {
        return apiVersion;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return SampleMultiPageResponse.class;
    }

    @Override
    protected void onBeforeRequest() {
        // putAll overwrites keys already in params, so an extra param wins over any entry with the
        // same name.
        if(extraParams!=null && extraParams.size()>0)
            params.putAll(extraParams);
    }

    @Override
    protected boolean isReady() {
        return StringUtils.isEmpty(viewItems);
    }

    @Override
    protected boolean hasMoreData() {
        // Before any successful response there is no next page.
        if(responseData==null) return false;
        return responseData.hasNext;
    }

    @Override
    protected void onDataLoaded(boolean isRefresh, int code, ArrayList<HttpHeader> headers, BaseResponseData data) {
        if(code==1 && data!=null && ((SampleMultiPageResponse)data).result!=null){
            responseData = ((SampleMultiPageResponse)data).result;
            // Example: two pages of 10 items leave 20 in viewItems; a refresh clears them so only
            // the fresh first page remains.
            if(isRefresh) viewItems.clear();
            if(!StringUtils.isEmpty(responseData.viewitems))
                viewItems.addAll(responseData.viewitems);
            notifyListeners(code, data.getMessage(), false, isRefresh, responseData.hasNext);
        }else {
            // On failure viewItems are kept, and the call passes whether they are still empty.
            // data may be null here, in which case the message is null.
            notifyListeners(code, data==null ? null : data.getMessage(), StringUtils.isEmpty(viewItems), true, false);
        }
    }
}
