/*
 * Maps a push msgType to a new parser on each call: TYPE_NOTIFY (1) gets a NotifyDataParser and
 * TYPE_STRUCT (3) a StructParser.
 */
package com.brinovio.crmapp.ui.handlemessage.push.parser;

import com.brinovio.crmapp.ui.handlemessage.push.types.PushTypes;

/**
 * 解析器工厂
 * <p/>
 * 根据推送的消息类型给出相应的解析器
 */
public class ParserFactory {

    /**
     * 根据推送的消息类型，给出相应的解析器
     *
     * @param type 消息类型
     */
    public static MessageParser create(int type) {
        MessageParser parser = null;
        switch (type) {
            case PushTypes.TYPE_NOTIFY:
                parser = new NotifyDataParser();
                break;
            case PushTypes.TYPE_STRUCT:
                parser = new StructParser();
                break;
            // Any other type, including TYPE_BUSINESS (2), gets null, which MessageDecoder treats
            // as nothing to dispatch.
            default:
                break;
        }
        return parser;
    }
}
