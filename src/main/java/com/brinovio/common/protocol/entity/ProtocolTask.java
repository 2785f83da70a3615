/*
 * Describes one protocol call before it is sent: the method, the URL, the class to parse the reply
 * into, a listener, and parameters collected with put. The constructors are package-private, so
 * tasks can only be created from this package, and the method defaults to GET when none is given.
 */
package com.brinovio.common.protocol.entity;

import com.brinovio.common.protocol.IProtocolListener;

import java.util.HashMap;

/**
 * 协议数据的对外传输形式。目前采用GET或者POST请求方式。<p>
 */
public class ProtocolTask {
	/** 请求方式：GET*/
	public static final int GET = 1;
	/** 请求方式：POST*/
	public static final int POST = 2;

	/** 请求方式：{GET,POST} */
	private final int method;
	/** 请求路径 */
	private final String url;
	/** 请求参数 */
	private final HashMap<String, String> params = new HashMap<String, String>();
	/** 解析相应属性 */
	private final Class<?> responseDataClass;
	/**
	 * Unlike the other fields this one is mutable, and it stays null until setListener is called.
	 */
	private IProtocolListener listener;
	private VolleyRequest volleyRequest;

	ProtocolTask(int method, String url, Class<?> responseDataClass) {
		this.url = url;
		this.responseDataClass = responseDataClass;
		this.method = method;
	}

	ProtocolTask(String url, Class<?> responseDataClass) {
		this.url = url;
		this.responseDataClass = responseDataClass;
		this.method = GET;
	}

	/**
	 * 添加请求参数
	 * 
	 * @param key
	 *            请求参数key
	 * @param value
	 *            请求参数value
	 */
	public void put(String key, String value) {
		params.put(key, value);
	}

	/**
	 * 解析数据
	 * 
	 * @param string
	 *            参数数据
	 */
	public VolleyResponse parse(String string) {
		return null;
	}

	/** 获取请求方式：{@link ProtocolTask#GET} or {@link ProtocolTask#POST} */
	public int getMethod() {
		return method;
	}

	/** 获取请求路径 */
	public String getUrl() {
		return url;
	}

	/** 获取请求参数 */
	public HashMap<String, String> getParams() {
		// Returns the live map, not a copy, so a caller's changes are seen by later puts and
		// reads.
		return params;
	}

	/** 获取解析相应数据 */
	public Class<?> getResponseDataClass() {
		return responseDataClass;
	}

	public IProtocolListener getListener() {
		return listener;
	}

	public void setListener(IProtocolListener listener) {
		this.listener = listener;
	}

}
