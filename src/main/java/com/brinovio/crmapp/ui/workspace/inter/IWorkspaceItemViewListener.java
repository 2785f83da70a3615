/*
 * Callback for a workspace item view, which reports either a tapped item's holder or a refresh
 * request.
 */
package com.brinovio.crmapp.ui.workspace.inter;

import com.brinovio.crmapp.view.CRMViewUtils;

public interface IWorkspaceItemViewListener {
	public void onItemClick(CRMViewUtils.ItemHolder holder);
	public void onRefresh();
}
