/*
 * Login-key response; its result carries the random string used to salt the login password.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;

/**
 * 登录密码加密加盐返回值
 */
public class LoginKeyResponse extends BaseResponseData {

	/**
	 * Static, so it can be created without an enclosing response.
	 */
	static public class LoginKeyResponseData {
		/** 随机串 */
		public String random;
	}

	public LoginKeyResponseData result;
}
