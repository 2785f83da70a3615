package com.brinovio.crmapp.ui.inteface;

/**
 * Told how a ticket refresh ended: onRefresh on success, onLoadMore on failure.
 */
public interface IRefreshTicketListener {
    void onRefresh();

    void onLoadMore();
}
