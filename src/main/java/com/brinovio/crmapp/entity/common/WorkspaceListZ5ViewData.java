/*
 * Workspace card for requests: key and value rows, handled state as an int, time, gap and arrow
 * flags, and server and fixed text with colors.
 */
package com.brinovio.crmapp.entity.common;

import com.brinovio.crmapp.entity.Action;

import java.util.ArrayList;

public class WorkspaceListZ5ViewData {

    public ArrayList<ArrtList> arrtList;

    /**
     * 是否处理
     */
    public int hasDeal;
    public String time;
    public boolean showGap;

    /**
     * 是否显示向右跳转箭头
     */
    public boolean hasArrow;

    /**
     * 后台返回Title内容
     */
    public String messageContent;

    /**
     * 固定内容 -申请全部“已处理”
     */
    public String messagefixContent;
    public String messageContentColor;
    public String messagefixContentColor;

    /**
     * Row of the card; here hasArrow is a string, unlike the card's boolean hasArrow.
     */
    public static class ArrtList {
        public Action action;

        public String hasArrow;
        /**
         * 左边内容
         */
        public String key;

        /**
         * 右边内容
         */
        public String value;

        /**
         * 右边内容颜色
         */
        public String valueColor;
    }

}
