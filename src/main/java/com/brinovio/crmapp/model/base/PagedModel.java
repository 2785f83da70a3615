/*
 * Adds page-based loading on top of BaseModel. It keeps a current page number and a fixed page
 * size, sends both with each request, and remembers the request id so that a new request cancels
 * the previous one. load can first deliver cached first-page data on a background thread and then
 * fetch from the network, while refresh and loadNextPage move the page and fetch directly. Results
 * arrive in onRequestFinish, which caches successful first pages and passes every result to the
 * subclass's onDataLoaded. Subclasses supply the URL, response type, cache key and readiness
 * check.
 */
package com.brinovio.crmapp.model.base;

import com.brinovio.common.protocol.HttpHeaderManager;
import com.brinovio.common.protocol.IProtocolListener;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.thread.BackgroundExecutor;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;

public abstract class PagedModel extends BaseModel implements IProtocolListener{
    private static final String TAG = "MultiPageModel";
    protected int pageNumber;
    protected int requestTaskId;
    private int pageSize;

    protected void onBeforeRequest() {
    }

    public PagedModel() {
        this.pageNumber = 1;
        this.pageSize = 10;
    }

    protected abstract void onDataLoaded(boolean isFirstPage, int errorCode, ArrayList<HttpHeader> headers, BaseResponseData responseData);

    protected abstract String getCacheKey();

    protected abstract String getUrl();

    protected abstract Class<? extends BaseResponseData> getResponseClass();

    protected abstract boolean isReady();

    protected abstract boolean hasMoreData();

    /**
     * The page fields are written after onBeforeRequest, so any page or pageSize the hook puts in
     * params is overwritten.
     */
    public synchronized void sendRequest() {
        // Cancels the request still in flight for an earlier page before sending, so only the
        // newest task id is kept.
        if(this.requestTaskId > 0) {
            HttpHeaderManager.getInstance().cancelRequest(this.requestTaskId);
        }

        this.onBeforeRequest();
        this.params.put("page", String.valueOf(this.pageNumber));
        this.params.put("pageSize", String.valueOf(this.pageSize));
        LogHelper.logInfo(TAG, "sendNetworkRequest, url = " + this.getUrl() + ", param = " + this.params.toString());
        this.requestTaskId = HttpHeaderManager.getInstance().sendRequest(this.getUrl(), this.params, this.getResponseClass(), this);
    }

    @Override
    public synchronized void refresh() {
        this.pageNumber = 1;
        this.sendRequest();
    }

    public synchronized void loadNextPage() {
        // There is no hasMoreData check here, so callers decide whether another page exists.
        // Example: from page 1, this requests page 2.
        ++this.pageNumber;
        this.sendRequest();
    }

    @Override
    public void load() {
        if(!this.isReady()) {
            // Not ready: listeners get code 1 with an empty message, and no request is sent.
            this.notifyListeners(1, "", false, this.pageNumber <= 1, this.hasMoreData());
        } else if(!StringUtils.isEmpty(this.getCacheKey())) {

            BackgroundExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    synchronized (PagedModel.this) {
                        // Reset under the model's lock, because sendRequest and refresh read and
                        // write the page on other threads.
                        pageNumber = 1;
                    }
                    BaseResponseData cached = CacheManager.getInstance().loadCache(getCacheKey(), getResponseClass());
                    if(cached != null) {
                        LogHelper.logInfo("MultiPageModel", "load and read cache, responseData = " + cached + ", url = " + getUrl() + ", param = " + params.toString());
                        // Any non-null cache result is passed on as code 1 and first page, on the
                        // background thread. The network request follows either way.
                        onDataLoaded(true, 1, null, cached);
                    }

                    synchronized (PagedModel.this) {
                        pageNumber = 1;
                        sendRequest();
                    }
                }
            });
        } else {
            // Without a cache key, the current page is sent as is, with no reset to 1.
            this.sendRequest();
        }

    }

    @Override
    public void onRequestFinish(int taskId, int errorCode, ArrayList<HttpHeader> headers, BaseResponseData responseData) {
        if(responseData != null) {
            LogHelper.logInfo(TAG, "onProtocoRequestFinish,  taskId = " + taskId + ", errorCode + " + errorCode + ", responseData = " + responseData + ", url = " + this.getUrl() + ", param = " + this.params.toString());
        } else {
            LogHelper.logInfo(TAG, "onProtocoRequestFinish,  taskId = " + taskId + ", errorCode + " + errorCode + ", responseData = " + null + ", url = " + this.getUrl() + ", param = " + this.params.toString());
        }

        // Judged from the page at callback time: after loadNextPage moves to page 2, this is false
        // and nothing is cached.
        boolean isFirstPage = this.pageNumber <= 1;
        if(isFirstPage && !StringUtils.isEmpty(this.getCacheKey()) && errorCode == 1 && responseData != null) {
            CacheManager.getInstance().saveCache(this.getCacheKey(), responseData.getOriginalData());
        }

        this.onDataLoaded(isFirstPage, errorCode, headers, responseData);
    }
}
