/*
 * Login response whose result is the logged-in user's info.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;

/**
 * 登录返回值
 */
public class LoginResponse extends BaseResponseData {
	public UserInfo result;
}
