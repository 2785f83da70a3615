/*
 * Immutable bundle of a VolleyRequest, the IProtocolListener to notify, and the class its response
 * is meant to be parsed into, all set once by the constructor.
 */
package com.brinovio.common.protocol.entity;

import com.brinovio.common.protocol.IProtocolListener;

/**
 * Volley请求封装数据实体类
 */
public class HttpTask {
	public final Class<?> responseDataClass; // 解析相应属性
	public final IProtocolListener protocolListener;
	public final VolleyRequest volleyRequest;

	public HttpTask(VolleyRequest volleyRequest,
			IProtocolListener protocolListener, Class<?> responseDataClass) {
		this.volleyRequest = volleyRequest;
		this.protocolListener = protocolListener;
		this.responseDataClass = responseDataClass;
	}

}
