package com.brinovio.crmapp.entity.eventbus;

/**
 * 刷新消息项事件
 */
public class RefreshMessageItemEvent {
}
