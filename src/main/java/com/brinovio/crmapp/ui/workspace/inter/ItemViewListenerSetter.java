/*
 * Lets an object receive the IWorkspaceItemViewListener that it reports item taps and refreshes
 * to.
 */
package com.brinovio.crmapp.ui.workspace.inter;

public interface ItemViewListenerSetter {
    void setListener(IWorkspaceItemViewListener listener);
}
