package com.brinovio.crmapp.ui.handlemessage.push.customer;

/**
 * 消息监听器（回调接口）
 */
public abstract class PushListener<T> {
    /**
     * 当收到消息的回调
     */
    public abstract void onReceive(T t);
}
