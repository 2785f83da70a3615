/*
 * Runs paged keyword searches against one of three endpoints chosen by mode and collects the
 * returned view items in items, which SearchController converts to rows. setKeyword starts a new
 * search, onBeforeRequest builds the parameters, and onDataLoaded either replaces (pull refresh)
 * or extends the list before notifying listeners.
 */
package com.brinovio.crmapp.ui.search.model;

import com.brinovio.common.protocol.HttpHeaderManager;
import com.brinovio.common.protocol.IProtocolListener;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.SearchResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.PagedModel;

import java.util.ArrayList;

/**
 * Description: crm搜索Model
 */
public class SearchModel extends PagedModel implements IProtocolListener {

    private String keyword = "";
    private int mode = SearchMode.FIRST;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Marker echoed from the last successful response; 0 means none, so it is left out of the
     * request.
     */
    private int lastItemType = 0;
    public ArrayList<TemplateViewData> items = new ArrayList<>();
    SearchResponse.SearchResponseData searchResult;


    public SearchModel(int mode) {
        super();
        this.mode = mode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A new keyword resets the marker so the first request for it sends no lastItemType.
        this.lastItemType = 0;
    }

    @Override
    public void sendRequest() {
        // The shared header manager's timeout is raised to 15000 ms only for this request and
        // reset right after, so other requests keep the default.
        HttpHeaderManager.getInstance().setTimeout(15 * 1000);
        super.sendRequest();
        HttpHeaderManager.getInstance().resetTimeout();
    }

    public ArrayList<TemplateViewData> getItems() {
        return items;
    }

    @Override
    protected String getUrl() {
        // FIRST uses the customer search URL, THIRD the customer select URL, and SECOND or any
        // other value the product URL.
        return mode == SearchMode.FIRST ? ApiUrls.customerSearchUrl :
                (mode == SearchMode.THIRD ? ApiUrls.customerSearchSelectUrl : ApiUrls.productSearchUrl);
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return SearchResponse.class;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean hasMoreData() {
        return false;
    }

    @Override
    protected void onDataLoaded(boolean isPullRefresh, int code,
                                ArrayList<HttpHeader> headers, BaseResponseData result) {
        // On success a pull refresh clears the list before the new items are added, while a
        // next-page load appends them.
        if (code == 1 && result != null && ((SearchResponse) result).result != null) {
            searchResult = ((SearchResponse) result).result;
            if (isPullRefresh) {
                items.clear();
            }
            if (searchResult.viewitems != null) {
                items.addAll(searchResult.viewitems);
            }

            lastItemType = searchResult.lastItemType;

            notifyListeners(code, result.getMessage(),
                    items.isEmpty(), isPullRefresh, searchResult.hasNext);

        } else {
            // A failed refresh empties the list and reports no next page.
            if (isPullRefresh) {
                items.clear();
            }
            notifyListeners(code, "", items.isEmpty(),
                    isPullRefresh, false);
        }
    }

    @Override
    protected void onBeforeRequest() {
        // Parameters are rebuilt from scratch so a lastItemType from an earlier request is not
        // sent once the marker is back to 0; page and pageSize are this class's own fields, 1 and
        // 10.
        params.clear();
        params.put("keyword", "" + keyword);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        if (lastItemType != 0) {
            params.put("lastItemType", "" + lastItemType);
        }
    }

}
