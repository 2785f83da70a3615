/*
 * Parses a notification's JSON into NotifyData, returning null when fastjson fails or yields
 * nothing.
 */
package com.brinovio.crmapp.ui.handlemessage.push.parser;

import com.brinovio.crmapp.ui.handlemessage.push.entity.NotifyData;

/**
 * 通知数据解析器
 */
public class NotifyDataParser extends MessageParser {
    @Override
    public NotifyData parse(String msg) {
        return parseNotifyData(msg);
    }
    /**
     * 解析成NotifyData对象
     */
    public NotifyData parseNotifyData(String msg) {
        // The superclass is used raw, so parseJson returns Object and needs this cast.
        NotifyData data = (NotifyData) parseJson(msg, NotifyData.class);
        if (data == null) {
            return null;
        }
        return data;
    }

    @Override
    public Class getModelClass() {
        return NotifyData.class;
    }
}
