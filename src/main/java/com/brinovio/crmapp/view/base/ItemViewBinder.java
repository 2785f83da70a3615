/*
 * Item views implement this to take holder data, an action listener and a UIStyle theme.
 */
package com.brinovio.crmapp.view.base;

import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.view.CRMViewUtils;

public interface ItemViewBinder {
	void setData(CRMViewUtils.ItemHolder holder);
	void setOnActionListener(IActionListener listener);
	void setThemeStyle(UIStyle style);
}
