package com.brinovio.crmapp.entity.middleclass;

import com.brinovio.common.entity.BaseData;

/**
 * 产品详情页经理信息
 */
public class ManagerInfo extends BaseData {
	/** 标题 */
	public String title;

	/** 经理头像 */
	public String managerIcon;
	/** 经理姓名 */
	public String managerName;
	/** 经理电话 */
	public String managerTelephone;
	/** 左边文字 */
	public String leftText;
	/** 右边文字 */
	public String rightText;
}
