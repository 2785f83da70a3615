/*
 * Workspace list item on the shared customer base fields: message type, name and time with colors,
 * hidden red-dot timestamp, read flag, gap flag and a show flag.
 */
package com.brinovio.crmapp.entity.common;

import com.brinovio.crmapp.entity.common.base.BaseCustomerViewData;

public class WorkspaceList30ViewData extends BaseCustomerViewData {

    /**
     * 消息类型
     */
    public String messageType;
    public String typeColor;

    /**
     * 客户信息
     */
    public String nameColor;

    /**
     *  时间 年月日
     */
    public String time;
    public String timeColor;

    /**
     * 红点 时间 不显示
     */
    public String timeStamp;

    /**
     * 是否显示红点
     */
    public boolean hasRead;

    /**
     * 底部是否显示分割间距
     */
    public boolean showFillLine;

    public boolean isShow;

}
