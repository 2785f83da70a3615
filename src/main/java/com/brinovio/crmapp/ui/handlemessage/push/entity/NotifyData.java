/*
 * Plain data record for a shown notification, holding a business type, title, content, icon and an
 * Action.
 */
package com.brinovio.crmapp.ui.handlemessage.push.entity;

import com.brinovio.common.entity.BaseData;
import com.brinovio.crmapp.entity.Action;

/**
 * 推送通知实体
 * 
 */
public class NotifyData extends BaseData {
	public int businessType;
	public String title;
	public String content;
	public String icon;
	public Action action;
}
