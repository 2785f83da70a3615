/*
 * Pages through the data of one column of one customer, keyed by customerId and columnId, and
 * collects TemplateViewData rows in viewItems. PagedModel calls onDataLoaded with isRefresh, which
 * decides whether the rows replace the list or extend it. hasMoreData and the success call to
 * notifyListeners both take hasNext from the latest result.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.CustomerDetailListResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.PagedModel;

import java.util.ArrayList;

/**
 * 客户的某个栏目详情
 */
public class CustomerDetailListRequest extends PagedModel {
    private CustomerDetailListResponse.CustomerDetailListResponseData detailData;
    private String customerId;
    private String columnId;

    public ArrayList<TemplateViewData> getViewItems() {
        return viewItems;
    }

    private ArrayList<TemplateViewData> viewItems = new ArrayList<>();
    
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    @Override
    protected void onBeforeRequest() {
        super.onBeforeRequest();
        // Only customerId and columnId are sent. Both setters should run first; a field that was
        // never set goes out as null.
        params.clear();
        params.put("customerId", customerId);
        params.put("columnId", columnId);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.customerColumnDataUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return CustomerDetailListResponse.class;
    }

    @Override
    protected boolean isReady() {
        // Returns true only while viewItems holds no rows, as StringUtils.isEmpty judges it.
        return StringUtils.isEmpty(viewItems);
    }

    @Override
    protected boolean hasMoreData() {
        // Returns false before the first successful load, since detailData is still null then.
        return detailData==null?false:detailData.hasNext;
    }

    @Override
    protected void onDataLoaded(boolean isRefresh, int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // On failure, the outcome depends on whether rows are already held. With no rows, the real
        // resultCode goes out and the last argument is true. With rows already shown, say 20 from
        // page one, a failed page two reports 1, not-empty, and false in the slot that success
        // fills with hasNext.
        if(resultCode==1&&data!=null&&((CustomerDetailListResponse) data).result!=null){
            if(isRefresh){
                // A refresh drops the old rows only after the response has passed the check above,
                // so a failed refresh keeps the existing rows.
                viewItems.clear();
            }
            if(((CustomerDetailListResponse) data).result!=null){
                detailData = ((CustomerDetailListResponse) data).result;
                if(!StringUtils.isEmpty(detailData.viewItems)){
                    viewItems.addAll(detailData.viewItems);
                }
                notifyListeners(resultCode, data.getMessage(), StringUtils.isEmpty(viewItems), isRefresh, detailData.hasNext);
            }else {
                notifyListeners(resultCode, data.getMessage(), StringUtils.isEmpty(viewItems), isRefresh, detailData.hasNext);
            }
        }else notifyListeners(StringUtils.isEmpty(viewItems)?resultCode: 1, data==null?"":data.getMessage(), StringUtils.isEmpty(viewItems), isRefresh, StringUtils.isEmpty(viewItems));
    }
}
