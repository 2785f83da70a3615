/*
 * Share-info response; the result wraps one share payload with its title, content, image and URL.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;

/**
 * 获取分享信息
 */
public class GetShareInfoResponse extends BaseResponseData {

	public class GetShareInfoResponseData{
		/** 分享信息类 */
		public ShareInfo shareInfo;
	}
	
	public GetShareInfoResponseData result;
}
