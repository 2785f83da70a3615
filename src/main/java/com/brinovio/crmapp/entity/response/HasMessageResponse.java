/*
 * Response reporting whether messages are waiting, as an int result.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;

/**
 * 获取是否有消息返回值
 */
public class HasMessageResponse extends BaseResponseData {

	public int result;
}
