/*
 * Base for typed parsers: parse returns the concrete object, and parseJson does the fastjson
 * conversion, turning any exception into null after printing its stack trace.
 */
package com.brinovio.crmapp.ui.handlemessage.push.parser;

import com.alibaba.fastjson.JSON;

/**
 * 消息解析器基类
 */
public abstract class MessageParser<T> {
    /**
     * 解析成相应的消息对象
     *
     * @param msg 消息字符串
     */
    public abstract T parse(String msg);

    public abstract Class getModelClass();

    /**
     * 解析json到相应的类
     *
     * @return 解析出来的对象
     */
    protected T parseJson(String json, Class<T> modelClass) {
        // Null input also gives null.
        T obj = null;
        if (json != null) {
            try {
                obj = JSON.parseObject(json, modelClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (obj != null) {
                return obj;
            }
        }
        return obj;
    }
}
