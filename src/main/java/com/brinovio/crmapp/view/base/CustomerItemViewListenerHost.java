/*
 * Lets a view accept a customer item listener through its single setter.
 */
package com.brinovio.crmapp.view.base;

import com.brinovio.crmapp.view.ICustomerItemViewListener;

/**
 * 标识一个接口，实现该接口的类可绑定一个ICustomerItemViewListener
 *
 */
public interface CustomerItemViewListenerHost {

    public void setListener(ICustomerItemViewListener listener);
}
