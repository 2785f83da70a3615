/*
 * Loads a product's detail in a single request keyed for caching. onBeforeRequest sends the
 * product id and type. onDataLoaded stores the response's product data, copies its view items into
 * templateViews and notifies listeners. The getters read fields of the stored product and fall
 * back to fixed defaults while none is stored. ProductDetailController reads the title, product,
 * templates, share info and minimum amount from here after each notification.
 */
package com.brinovio.crmapp.ui.product.detail.model;

import com.brinovio.common.protocol.IProtocolListener;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;
import com.brinovio.crmapp.entity.response.ProductDetailResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailModel extends SingleRequestModel implements
        IProtocolListener {
    private static final String TAG = ProductDetailModel.class.getSimpleName();

    private ProductDetailResponse.ProductDetailResponseData product;
    private String productId;
    private String productType;

    private String message = null;

    private List<TemplateViewData> templateViews = new ArrayList<TemplateViewData>();

    public void setProductId(String productId) {
        this.productId = productId;
    }


    /**
     * 设置商品类型
     */
    public void setProductType(String type) {
        productType = type;
    }

    /**
     * 请求发送之前组装请求参数
     */
    @Override
    protected void onBeforeRequest() {
        // Clearing first keeps keys left from an earlier request out of this one.
        params.clear();
        this.params.put("productId", productId);
        this.params.put("productType", productType);
    }


    /**
     * 获取分享信息
     */
    public ShareInfo getShareInfo() {
        return product == null ? null : product.shareInfo;
    }

    /**
     * 获取title
     */
    public String getTitle() {
        return product == null ? null : product.title;
    }

    /**
     * 获取产品状态
     * @return 无数据时返回3
     */
    public int getState() {
        // 3 is also returned while nothing is loaded, so callers cannot tell that case from a
        // loaded state of 3 by the value alone.
        return product == null ? 3 : product.state;
    }


    public boolean isPreConsulted() {
        // False while no product is stored.
        return product == null ? false : product.preConsulted;
    }

    public String getId() {
        return product == null ? null : product.id;
    }

    /**
     * Before a product is stored, reading minMoney throws NullPointerException, which the catch
     * turns into the default 100.
     */
    public double getMinMoney() {
        try {
            return product.minMoney;
        } catch (Exception e) {
            // 默认返回100元
            return 100;
        }
    }

    public ProductDetailResponse.ProductDetailResponseData getProduct() {
        return product;
    }

    public List<TemplateViewData> getTemplateViews() {
        return templateViews;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.productDetailUrl;
    }

    @Override
    protected String getCacheKey() {
        // The key joins id, type and class name with no separator. For example, id "88" and type
        // "1" give "881" followed by the full class name.
        return productId + productType + ProductDetailModel.class.getName();
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return ProductDetailResponse.class;
    }


    @Override
    protected boolean isRequestAllowed() {
        // True only while no template views are held.
        return StringUtils.isEmpty(getTemplateViews());
    }

    @Override
    protected void onDataLoaded(int errorCode, ArrayList<HttpHeader> headers,
                                BaseResponseData response) {

        if (errorCode == 1 && response != null) {
            // The product is replaced even when result is null. Every getter then returns its
            // default.
            product = ((ProductDetailResponse) response).result;
            templateViews.clear();
            if (product != null && !StringUtils.isEmpty(product.viewitems)){
                templateViews.addAll(product.viewitems);
            }
        }

        // The code is forced to 1 whenever any template is held. For example, if an earlier load
        // left 4 templates, a later failed request keeps them and is still reported as code 1.
        errorCode = StringUtils.isEmpty(templateViews) ? errorCode
                : 1;
        // The last argument tells listeners whether no templates are held.
        notifyError(errorCode, response == null ? null
                : response.getMessage(), StringUtils.isEmpty(templateViews));
    }
}
