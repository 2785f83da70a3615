/*
 * Callback that receives a clicked action together with its view and data.
 */
package com.brinovio.crmapp.view.base;

import android.view.View;

import com.brinovio.crmapp.entity.Action;

public interface IActionListener {
	// 处理业务，业务action
	void onViewActionClick(Action action, View view, Object data);
}
