/*
 * Event carrying the list-item data of the customer being picked.
 */
package com.brinovio.crmapp.entity.eventbus;

import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;

/**
 * 领取客户事件
 */

public class PickCustomerEvent {
    public CustomerListItem3ViewData data;//对应listItem
    public PickCustomerEvent(CustomerListItem3ViewData data) {
        this.data = data;
    }
}
