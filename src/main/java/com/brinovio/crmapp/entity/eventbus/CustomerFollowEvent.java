package com.brinovio.crmapp.entity.eventbus;

/**
 * 客户跟进状态变更事件
 */
public class CustomerFollowEvent {
}
