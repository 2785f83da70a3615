/*
 * Workspace list item on the shared customer base fields: message content, name color, date,
 * timestamp, gap flag and show flag.
 */
package com.brinovio.crmapp.entity.common;

import com.brinovio.crmapp.entity.common.base.BaseCustomerViewData;

public class WorkspaceList31ViewData extends BaseCustomerViewData{

    /**
     * 消息内容
     */
    public String content;

    public String nameColor;

    /**
     * 时间 年月日
     */
    public String time;

    public String timeStamp;

    /**
     * 底部是否显示分割间距
     */
    public boolean showFillLine;

    public boolean isShow;
}
