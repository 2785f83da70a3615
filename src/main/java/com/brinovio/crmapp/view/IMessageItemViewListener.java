package com.brinovio.crmapp.view;

/**
 * Asked to reload the message list after a row's screen came back.
 */
public interface IMessageItemViewListener {
    void onRefreshView();
}
