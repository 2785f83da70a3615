/*
 * Loads the customer list tied to one message as a paged request. setMessageId and setType must be
 * called before a load, since onBeforeRequest adds both to the params that the base class
 * prepares. A response with code 1 and a body adds its view items to viewItems, which is cleared
 * only on refresh, so a non-refresh load appends to what is already shown. Listeners get the code,
 * the message, whether the list is empty and the server's hasNext flag.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.CommonResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.PagedModel;

import java.util.ArrayList;

public class CustomerMessageModel extends PagedModel {
    private CommonResponse.CommonResponseData result;
    private ArrayList<TemplateViewData> viewItems = new ArrayList<>();
    private String messageId;
    private String type;

    public ArrayList<TemplateViewData> getViewItems() {
        return viewItems;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.messageCustomerListUrl;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return CommonResponse.class;
    }

    @Override
    protected boolean isReady() {
        return StringUtils.isEmpty(viewItems);
    }

    @Override
    protected boolean hasMoreData() {
        return false;
    }

    @Override
    protected void onDataLoaded(boolean isRefresh, int errorCode, ArrayList<HttpHeader> headers, BaseResponseData baseResponseData) {
        if (errorCode == 1 && baseResponseData != null) {
            // Only a refresh drops the old items; otherwise the new page is added after the
            // existing ones.
            if (isRefresh) {
                viewItems.clear();
            }
            // A successful response with no result still notifies, with hasNext false, and leaves
            // viewItems as they are.
            if (((CommonResponse) baseResponseData).result == null) {
                notifyListeners(errorCode, baseResponseData.getMessage(), StringUtils.isEmpty(viewItems), isRefresh, false);
            } else {
                result = ((CommonResponse) baseResponseData).result;
                if (!StringUtils.isEmpty(result.viewitems)) {
                    viewItems.addAll(result.viewitems);
                }
                notifyListeners(errorCode, baseResponseData.getMessage(), StringUtils.isEmpty(viewItems), isRefresh, result.hasNext);
            }
        } else {
            notifyListeners(errorCode, baseResponseData == null ? "" : baseResponseData.getMessage(), StringUtils.isEmpty(viewItems), isRefresh, false);
        }
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void onBeforeRequest() {
        // The base class runs first, then the two ids are added on top of its params.
        super.onBeforeRequest();
        params.put("messageId", messageId);
        params.put("type", type);
    }
}
