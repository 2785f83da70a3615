/*
 * Customer identity fields, serializable, for extending by view data that carries a customer, such
 * as the detail column payload.
 */
package com.brinovio.crmapp.entity.common.base;

import java.io.Serializable;

/**
 * 客户基础数据
 */
public class BaseCustomerViewData implements Serializable{

	private static final long serialVersionUID = -2251780405138095784L;
	/** 客户ID*/
	public String customerId;
	/** 客户手机号 */
	public String customerMobile;
	/** 客户姓名 */
	public String customerName;
	/** 是否关注 */
	public boolean isConcern;
}
