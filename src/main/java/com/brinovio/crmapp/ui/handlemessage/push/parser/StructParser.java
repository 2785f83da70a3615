/*
 * Parses a business message's JSON into a Struct, whose businessType and struct payload
 * BusinessRegistry reads, returning null when fastjson fails or yields nothing.
 */
package com.brinovio.crmapp.ui.handlemessage.push.parser;

import com.brinovio.crmapp.ui.handlemessage.push.entity.Struct;

/**
 * 结构体解析器
 */
public class StructParser extends MessageParser {
    @Override
    public Struct parse(String msg) {
        return parseStruct(msg);
    }
    /**
     * 解析成Struct对象
     */
    public Struct parseStruct(String msg) {
        // The cast is needed because MessageParser is extended as a raw type.
        Struct struct = (Struct) parseJson(msg, Struct.class);
        if (struct == null) {
            return null;
        }
        return struct;
    }

    @Override
    public Class getModelClass() {
        return Struct.class;
    }
}
