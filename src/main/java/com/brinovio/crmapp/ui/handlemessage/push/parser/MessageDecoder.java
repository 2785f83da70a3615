/*
 * Unwraps a raw push string: parses it as a Message envelope, picks a parser by its msgType, and
 * parses the envelope's data object into NotifyData or Struct.
 */
package com.brinovio.crmapp.ui.handlemessage.push.parser;

import com.alibaba.fastjson.JSON;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.ui.handlemessage.push.entity.Message;

/**
 * 消息解码器
 * <p/>
 * 对原始数据进行解码,拿到json字串的data部分
 */
public class MessageDecoder {
    /**
     * 解码消息
     *
     * @return 消息的实际对象 只有可能是2种结果 NotifyData或者Struct
     */
    public static Object decode(String msg) {
        Object obj = null;
        if (StringUtils.isEmpty(msg)) {
            return obj;
        }
        Message decodedMsg = null;
        try {
            decodedMsg = JSON.parseObject(msg, Message.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty input, invalid JSON, missing data or a msgType with no parser all end in null;
        // data is serialized back to a JSON string for the parser.
        if (decodedMsg != null && decodedMsg.data != null) {
            //获取相应的解析器
            MessageParser parser = ParserFactory.create(decodedMsg.msgType);
            obj = parser == null ? null : parser.parse(decodedMsg.data.toJSONString());
        }
        return obj;
    }
}
