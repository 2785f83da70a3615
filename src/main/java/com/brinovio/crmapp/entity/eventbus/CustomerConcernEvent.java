package com.brinovio.crmapp.entity.eventbus;

/**
 * 客户关注状态变更事件
 */
public class CustomerConcernEvent {
}
