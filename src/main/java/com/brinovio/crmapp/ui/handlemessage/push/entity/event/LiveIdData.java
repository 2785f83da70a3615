/*
 * Single-field record that carries a live id string.
 */
package com.brinovio.crmapp.ui.handlemessage.push.entity.event;

import com.brinovio.common.entity.BaseData;

public class LiveIdData extends BaseData {
	public String liveId;
}
