package com.brinovio.crmapp.entity.middleclass;

/**
 * 交易记录列表
 */
public class CustomerDetailHeadBottomList {
	/** 文本 */
	public String value;
}
