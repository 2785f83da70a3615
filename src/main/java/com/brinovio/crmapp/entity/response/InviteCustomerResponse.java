/*
 * Invite-customer response; its result holds a QR code image URL and a share payload for inviting
 * customers.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.entity.BaseData;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;

/**
 * 邀请客户模块返回类
 */
public class InviteCustomerResponse extends BaseResponseData {

	public class InviteCustomerResponseData extends BaseData{
		/** 二维码地址 */
		public String qrCodeImageUrl;
		/** 分享类 */
		public ShareInfo shareInfo;
	}
	
	public InviteCustomerResponseData result;
}
