/*
 * Sends form and multipart requests and routes each answer back to its caller. sendRequest and
 * post take a new task id, store an HttpTask (request, listener, result class) under it and start
 * the request. The request calls back onResponse or onErrorResponse with that id; the callback
 * removes the task, turns the answer or error into a BaseResponseData and hands it to the listener
 * through finish. attach must run before sendRequest or addRequest, because requestQueue starts
 * out null. Headers added here go into VolleyRequest's static header map, which every request
 * shares.
 */
package com.brinovio.common.protocol;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brinovio.common.log.LogFacade;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.protocol.entity.HttpTask;
import com.brinovio.common.protocol.entity.VolleyRequest;
import com.brinovio.common.protocol.entity.VolleyResponse;
import com.brinovio.common.volley.HttpHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the headers every request carries and sends the requests: each call gets a task id, its
 * answer is parsed into the given class and handed to the listener with the answer's code.
 */
public class HttpHeaderManager implements VolleyRequest.VolleyRequestListener {
    private static final String TAG = "HttpHeaderManager";
    private static final int DEFAULT_TIMEOUT = 15000;

    private static HttpHeaderManager instance;

    private RequestQueue requestQueue;
    /**
     * Ids start at 1 and grow by one per request; the task id is also the request id passed back
     * to onResponse and onErrorResponse.
     */
    private final AtomicInteger taskIds = new AtomicInteger();
    /**
     * Removal in onResponse, onErrorResponse and cancelRequest makes each task reach its listener
     * at most once: whichever call removes the entry first wins, and later calls find nothing.
     */
    private final Map<Integer, HttpTask> tasks = new ConcurrentHashMap<Integer, HttpTask>();
    /**
     * Read only when a form request is built, so setTimeout affects only requests sent afterwards;
     * multipart uploads do not use it.
     */
    private int timeout = DEFAULT_TIMEOUT;

    public static synchronized HttpHeaderManager getInstance() {
        if (instance == null) {
            instance = new HttpHeaderManager();
        }
        return instance;
    }

    public void attach(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public void addHeader(String key, String value) {
        // A null value is stored as an empty string, so the key stays in the shared map.
        VolleyRequest.headerParams.put(key, value == null ? "" : value);
    }

    public void removeHeader(String key) {
        VolleyRequest.headerParams.remove(key);
    }

    public void setTimeout(int timeoutMillis) {
        timeout = timeoutMillis;
    }

    public void resetTimeout() {
        timeout = DEFAULT_TIMEOUT;
    }

    public void addRequest(Request<?> request) {
        requestQueue.add(request);
    }

    /**
     * Posts the params as a form; returns the task id that cancelRequest takes.
     */
    public int sendRequest(String url, HashMap<String, String> params,
                           Class<? extends BaseResponseData> responseClass, IProtocolListener listener) {
        int taskId = taskIds.incrementAndGet();
        VolleyRequest request = new VolleyRequest(taskId, Request.Method.POST, url,
                new HashMap<String, String>(params), this);
        // Timeout in milliseconds, zero retries and a backoff multiplier of 1, so a request is
        // tried once.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
        tasks.put(taskId, new HttpTask(request, listener, responseClass));
        requestQueue.add(request);
        return taskId;
    }

    /**
     * Uploads the params and one file as multipart on a thread of its own.
     */
    public int post(String url, Map<String, String> params, String filePath, String fileParamName,
                    Class<? extends BaseResponseData> responseClass, IProtocolListener listener) {
        int taskId = taskIds.incrementAndGet();
        VolleyRequest request = new VolleyRequest(taskId, url, new HashMap<String, String>(params),
                filePath, fileParamName, this);
        tasks.put(taskId, new HttpTask(request, listener, responseClass));
        // request() starts the upload itself and the Volley queue is not involved, so this path
        // does not depend on attach.
        request.request();
        return taskId;
    }

    public void cancelRequest(int taskId) {
        HttpTask task = tasks.remove(taskId);
        if (task != null) {
            // The task leaves the map before the cancel, so an answer that still arrives finds no
            // task and is dropped.
            task.volleyRequest.cancel();
        }
    }

    @Override
    public void onResponse(int requestId, VolleyResponse response) {
        HttpTask task = tasks.remove(requestId);
        if (task == null) {
            return;
        }
        // A null response is reported to the listener as a network error, code -5.
        if (response == null) {
            finish(requestId, task, null, new BaseResponseData(ProtocolErrors.ERROR_NETWORK,
                    ProtocolErrors.getErrorMessage(ProtocolErrors.ERROR_NETWORK)));
            return;
        }
        BaseResponseData data;
        try {
            // Parse failures are logged and then handled like an answer that parsed to null.
            data = (BaseResponseData) JSON.parseObject(response.data, task.responseDataClass);
        } catch (Exception e) {
            LogFacade.error(TAG, e);
            data = null;
        }
        if (data == null) {
            // Example: a body that is not JSON gives code -4 with its message, and setOriginalData
            // below still keeps the raw text.
            data = new BaseResponseData(ProtocolErrors.ERROR_PARSE, ProtocolErrors.getErrorMessage(ProtocolErrors.ERROR_PARSE));
        }
        data.setOriginalData(response.data);
        ArrayList<HttpHeader> headers = new ArrayList<HttpHeader>();
        if (response.headers != null) {
            for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                headers.add(new HttpHeader(entry.getKey(), entry.getValue()));
            }
        }
        finish(requestId, task, headers, data);
    }

    @Override
    public void onErrorResponse(int requestId, VolleyError error) {
        HttpTask task = tasks.remove(requestId);
        if (task == null) {
            return;
        }
        LogFacade.error(TAG, error);
        // A timeout maps to -3, no connection to -5 and any other error to -1.
        int code = error instanceof TimeoutError ? ProtocolErrors.ERROR_TIMEOUT
                : error instanceof NoConnectionError ? ProtocolErrors.ERROR_NETWORK : ProtocolErrors.ERROR_UNKNOWN;
        finish(requestId, task, null, new BaseResponseData(code, ProtocolErrors.getErrorMessage(code)));
    }

    /**
     * The code comes from data, so a parsed answer's own code and a client error code reach the
     * listener the same way; headers are null for errors.
     */
    private void finish(int taskId, HttpTask task, ArrayList<HttpHeader> headers, BaseResponseData data) {
        if (task.protocolListener != null) {
            task.protocolListener.onRequestFinish(taskId, data.getCode(), headers, data);
        }
    }
}
