package com.brinovio.common.protocol;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;

import java.util.ArrayList;

/**
 * Called once per request: errorCode is the answer's code (1 = success) or one of ProtocolErrors'
 * codes when no answer could be read.
 */
public interface IProtocolListener {
    void onRequestFinish(int taskId, int errorCode, ArrayList<HttpHeader> headers, BaseResponseData responseData);
}
