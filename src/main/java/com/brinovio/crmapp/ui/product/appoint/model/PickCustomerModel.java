/*
 * Pages through the customer picker list. Each page's view items are added to customers, and the
 * last successful page's result is kept for hasMoreData. isReady returns true unconditionally.
 */
package com.brinovio.crmapp.ui.product.appoint.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.CustomerListResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.PagedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择客户列表，分页
 */
public class PickCustomerModel extends PagedModel {

    private CustomerListResponse.CustomerListResponseData result;
    private List<TemplateViewData> customers = new ArrayList<>();

    /**
     * Every page loaded so far; the first page replaces the list.
     */
    public List<TemplateViewData> getCustomers() {
        return customers;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.customerSelectUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return CustomerListResponse.class;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean hasMoreData() {
        // Reads the last successful page, so after a failed page it still reports that earlier
        // page's hasNext.
        return result != null && result.hasNext;
    }

    @Override
    protected void onDataLoaded(boolean isFirstPage, int code, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // A page counts only with code 1 and a non-null result. Otherwise customers and result
        // stay as they were, and listeners are told there are no more pages.
        if (code == 1 && data != null && ((CustomerListResponse) data).result != null) {
            result = ((CustomerListResponse) data).result;
            if (isFirstPage) {
                // A first page drops all earlier pages, so a refresh replaces the list instead of
                // appending to it.
                customers.clear();
            }
            if (!StringUtils.isEmpty(result.viewitems)) {
                customers.addAll(result.viewitems);
            }
            // The third argument tells whether the accumulated list is empty. For example, it is
            // true when a first page returns no items.
            notifyListeners(code, data.getMessage(), StringUtils.isEmpty(customers), isFirstPage, result.hasNext);
        } else {
            notifyListeners(code, data == null ? "" : data.getMessage(), StringUtils.isEmpty(customers), isFirstPage, false);
        }
    }
}
