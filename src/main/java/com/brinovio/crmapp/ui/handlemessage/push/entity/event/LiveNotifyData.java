/*
 * Notification record tied to a user and a live id, with an ignore flag, title, content and an
 * Action.
 */
package com.brinovio.crmapp.ui.handlemessage.push.entity.event;

import com.brinovio.common.entity.BaseData;
import com.brinovio.crmapp.entity.Action;

/**
 * 推送通知实体
 * 
 */
public class LiveNotifyData extends BaseData {
	public boolean ignore;
	public String userId;
	public String liveId;
	public String title;
	public String content;
	public Action action;
}
