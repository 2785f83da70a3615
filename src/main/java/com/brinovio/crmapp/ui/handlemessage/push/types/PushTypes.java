package com.brinovio.crmapp.ui.handlemessage.push.types;

/**
 * Push的消息类型
 */
public interface PushTypes {
    /**
     * 类型：通知
     */
    int TYPE_NOTIFY = 1;
    /**
     * 类型：业务
     */
    int TYPE_BUSINESS = 2;
    /**
     * 类型：结构体
     */
    int TYPE_STRUCT = 3;
}
