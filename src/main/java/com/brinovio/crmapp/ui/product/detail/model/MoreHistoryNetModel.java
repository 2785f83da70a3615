/*
 * Fetches a product's history entries page by page on top of PagedModel. onBeforeRequest puts id
 * and type into the shared params, and sendRequest adds the page number and a page size of 20,
 * then sends through HttpHeaderManager. onDataLoaded appends each page's view items to the items
 * list and notifies listeners. A refresh clears items first, so the list holds all pages fetched
 * since the last refresh.
 */
package com.brinovio.crmapp.ui.product.detail.model;

import com.brinovio.common.protocol.HttpHeaderManager;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.MoreHistoryNetResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.PagedModel;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;

public class MoreHistoryNetModel extends PagedModel {

    private static final String TAG = MoreHistoryNetModel.class.getSimpleName();

    private String productId, productType;

    private MoreHistoryNetResponse.MoreHistoryNetResponseData moreHistoryData;

    private ArrayList<TemplateViewData> items = new ArrayList<TemplateViewData>();

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public ArrayList<TemplateViewData> getItems() {
        return items;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.productDetailAltUrl;
    }

    @Override
    protected boolean isReady() {
        // Returns true only while no items are held.
        return StringUtils.isEmpty(getItems());
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return MoreHistoryNetResponse.class;
    }

    @Override
    protected void onBeforeRequest() {
        LogHelper.logInfo("MoreHistoryNetModel", "productId = " + productId + "mProductType = " + productType);
        params.put("id", productId);
        params.put("type", productType);
    }

    @Override
    public void sendRequest() {
        // Any earlier request id is cancelled first, so requestTaskId tracks only the newest
        // request.
        if (requestTaskId > 0) {
            HttpHeaderManager.getInstance().cancelRequest(requestTaskId);
        }
        onBeforeRequest();
        // pageNumber comes from PagedModel. Both values go in as strings, so the size is sent as
        // "20".
        params.put("page",
                String.valueOf(pageNumber));
        params.put("pageSize",
                String.valueOf(20));
        LogHelper.logInfo(TAG, "sendNetworkRequest, url = " + getUrl() +
                ", param = " + params.toString());
        requestTaskId = HttpHeaderManager.getInstance().sendRequest(getUrl(),
                params, getResponseClass(), this);
    }

    @Override
    protected boolean hasMoreData() {
        // Always false here. Whether another page exists is passed as hasNext in the notification
        // instead.
        return false;
    }

    @Override
    protected void onDataLoaded(boolean isRefresh, int errorCode,
                                ArrayList<HttpHeader> headers, BaseResponseData response) {

        // Success needs code 1, a response and a non-null result. The response is cast to
        // MoreHistoryNetResponse.
        if (errorCode == 1 && response != null && ((MoreHistoryNetResponse) response).result != null) {
            this.moreHistoryData = ((MoreHistoryNetResponse) response).result;

            if (isRefresh) {
                items.clear();
            }
            if (!StringUtils.isEmpty(moreHistoryData.viewItems)) {
                items.addAll(moreHistoryData.viewItems);
            }

            // The third argument is false on this path even when the page brought no items.
            // hasNext is passed as the last argument.
            notifyListeners(errorCode, response.getMessage(), false,
                    isRefresh, moreHistoryData.hasNext);
        } else {
            // On failure items are kept and the message is empty when no response came. The third
            // argument tells whether any items are still held.
            notifyListeners(errorCode, response == null ? "" : response.getMessage(), StringUtils.isEmpty(items), true, false);
        }


    }
}
