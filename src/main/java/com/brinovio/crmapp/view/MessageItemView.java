/*
 * Declares a single hook for registering an IMessageItemViewListener on a message item view.
 */
package com.brinovio.crmapp.view;

public interface MessageItemView {

    public void setOnMessageItemViewListener(IMessageItemViewListener listener);

}
