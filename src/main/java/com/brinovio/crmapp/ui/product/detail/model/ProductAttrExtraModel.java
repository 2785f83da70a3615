/*
 * Sends one request carrying a product id and type to the collection endpoint and reports only the
 * result code and message to listeners; no response body is kept. setProduct must be called before
 * the request, since onBeforeRequest reads both fields.
 */
package com.brinovio.crmapp.ui.product.detail.model;

import com.brinovio.common.protocol.IProtocolListener;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

public class ProductAttrExtraModel extends SingleRequestModel implements
        IProtocolListener {
    private static final String TAG = ProductAttrExtraModel.class
            .getSimpleName();

    private String productId;
    private String productType;

    public void setProduct(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    protected void onBeforeRequest() {
        // Clearing first keeps keys left from an earlier request out of this one.
        params.clear();
        this.params.put("productId", productId);
        this.params.put("productType", productType);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.collectionUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        // Parsed as the base response type because only the code and message are read.
        return BaseResponseData.class;
    }

    @Override
    protected void onDataLoaded(int errorCode, ArrayList<HttpHeader> headers,
                                BaseResponseData response) {
        // A missing response gives a null message rather than an empty one.
        notifyError(errorCode, response == null ? null : response.getMessage(),
                false);
    }
}
