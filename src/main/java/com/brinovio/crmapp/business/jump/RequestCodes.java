/*
 * Integer request codes for for-result launches, each derived as REQUEST_BASE times ten plus a
 * per-activity index, so changing the base shifts them all.
 */
package com.brinovio.crmapp.business.jump;

/**
 * 页面跳转requestCode定义
 */
public class RequestCodes {

	// 基准
	public static final int REQUEST_BASE = 100;

	public static class ActivityRequestCodes {

		// 第一个Activity的请求code
		public static final int REQUEST_FIRST = REQUEST_BASE * 10 + 1;  // 1001

		// 第二个Activity的请求code
		public static final int REQUEST_SECOND = REQUEST_BASE * 10 + 2; // 1002

		// 第三个Activity的请求code
		public static final int REQUEST_THIRD = REQUEST_BASE * 10 + 3; // 1003
	}
}
