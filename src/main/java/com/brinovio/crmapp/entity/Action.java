/*
 * Holds one navigation target: jump address, whether login is checked first, and a reporting name.
 */
package com.brinovio.crmapp.entity;

import java.io.Serializable;

public class Action implements Serializable {

	/**
	 * 跳转地址
	 */
	public String jumpUrl;
	/**
	 * 是否校验登录
	 */
	public boolean checkLogin;
	
	/**
	 * RouterUrl埋点 从服务端取字段
	 */
	public String reportName = "test";
	
	public Action() {
		
	}

	/**
	 * The isLogin argument is stored as checkLogin.
	 */
	public Action(String jumpUrl, boolean isLogin, String reportName) {
		this.jumpUrl = jumpUrl;
		this.checkLogin = isLogin;
		this.reportName = reportName;
	}

}
