/*
 * Base for business message handlers: dispatchJson turns a JSON string into the subclass's model
 * type, named by getModelClass, and passes the result to handle.
 */
package com.brinovio.crmapp.ui.handlemessage.push.customer.eventer;

import com.alibaba.fastjson.JSON;

/**
 * 事件处理器
 */
public abstract class Eventer<T> {
    /**
     * json转化成相应对象
     */
    public void dispatchJson(String json) {
        // A parse failure yields null and handle is still called, so subclasses must accept a null
        // model.
        T obj = parseJson(json, getModelClass());
        handle(obj);
    }

    /**
     * 处理相关对象，针对有UI界面刷新的操作，请务必在处理过程中，切换到主线程，以保证程序的稳定性
     *
     * @param obj 转化成相应对象后传入
     */
    public abstract void handle(T obj);

    public abstract Class<T> getModelClass();

    /**
     * json 转化为相应的对象
     */
    protected T parseJson(String json, Class<T> modelClass) {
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
