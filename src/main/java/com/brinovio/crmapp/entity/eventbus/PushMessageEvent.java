package com.brinovio.crmapp.entity.eventbus;

/**
 * 消息推送事件
 */
public class PushMessageEvent {
}
