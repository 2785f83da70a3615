package com.brinovio.crmapp.view;

import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;

/**
 * Told of the taps on a customer row: its content, its "more" button, and its panel's actions.
 */
public interface ICustomerItemViewListener {
    void onContentClick(CustomerListItem3ViewData data);

    void onMoreClick(CustomerListItem3ViewData data);

    void onItemAction(CRMViewUtils.ItemHolder holder);
}
