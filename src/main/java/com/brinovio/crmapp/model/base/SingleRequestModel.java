/*
 * Base for models that fetch one non-paged response. load may deliver a cached success first on a
 * background thread and then always asks the network, while refresh goes straight to the network.
 * Successful responses are written to the cache under the subclass's key before onDataLoaded sees
 * them. notifyError reports failures as a first page with no more data.
 */
package com.brinovio.crmapp.model.base;

import android.text.TextUtils;

import com.brinovio.common.protocol.HttpHeaderManager;
import com.brinovio.common.protocol.IProtocolListener;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.thread.BackgroundExecutor;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;

public abstract class SingleRequestModel extends BaseModel implements IProtocolListener{
    private static final String TAG = SingleRequestModel.class.getSimpleName();
    protected int requestTaskId;

    protected void onBeforeRequest() {
    }

    protected boolean isRequestAllowed() {
        return true;
    }

    protected abstract void onDataLoaded(int errorCode, ArrayList<HttpHeader> headers, BaseResponseData responseData);

    protected abstract String getUrl();

    protected abstract Class<? extends BaseResponseData> getResponseClass();

    protected abstract String getCacheKey();

    protected void notifyError(int code, String errorMessage, boolean willRequestContinue) {
        // Reported as the first page, with no more data and no delay.
        notifyListeners(code, errorMessage, willRequestContinue, true, false, 0);
    }

    public void sendRequest() {
        // A positive requestTaskId makes this call cancel that task and send nothing. A new
        // request is sent only when the id is zero or negative.
        if(this.requestTaskId > 0) {
            HttpHeaderManager.getInstance().cancelRequest(this.requestTaskId);
        } else {
            this.onBeforeRequest();
            LogHelper.logInfo(TAG, "sendNetworkRequest, url = " + this.getUrl() + ", param = " + this.params.toString());
            HttpHeaderManager.getInstance().sendRequest(this.getUrl(), this.params, this.getResponseClass(), this);
        }
    }

    private BaseResponseData readCache(String cacheKey) {
        return CacheManager.getInstance().loadCache(cacheKey, this.getResponseClass());
    }

    private void writeCache(String cacheKey, String content) {
        CacheManager.getInstance().saveCache(cacheKey, content);
    }

    @Override
    public void onRequestFinish(int taskId, int errorCode, ArrayList<HttpHeader> headers, BaseResponseData responseData) {
        // Only responses with code 1 and data are cached. An empty cache key disables caching.
        if(!TextUtils.isEmpty(this.getCacheKey()) && responseData != null && errorCode == 1) {
            this.writeCache(this.getCacheKey(), responseData.getOriginalData());
        }

        this.onDataLoaded(errorCode, headers, responseData);
    }

    @Override
    public void load() {
        if(!isRequestAllowed()) {
            // Blocked by isRequestAllowed: listeners get code 1 with an empty message, and nothing
            // is loaded.
            notifyError(1, "", false);
        } else if(!TextUtils.isEmpty(this.getCacheKey())) {

            BackgroundExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    BaseResponseData cached = readCache(getCacheKey());
                    // Unlike the paged model, a cached entry is delivered only if its own code is
                    // 1, so an entry that failed to parse is skipped.
                    if(cached != null && cached.getCode() == 1) {
                        onDataLoaded(1, null, cached);
                    }

                    sendRequest();
                }
            });
        } else {
            this.sendRequest();
        }

    }

    @Override
    public void refresh() {
        this.sendRequest();
    }
}
