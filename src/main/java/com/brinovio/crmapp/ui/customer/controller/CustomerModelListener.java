/*
 * Listener that keeps a Context and ignores every load result, since onLoadFinish has an empty
 * body.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.content.Context;

import com.brinovio.crmapp.model.base.BaseModel;

public class CustomerModelListener implements BaseModel.IModelListener {
	private Context context;
	public CustomerModelListener(Context context) {
		this.context = context;
	}
	@Override
	public void onLoadFinish(BaseModel model, int stat, String statMsg, boolean isEmpty, boolean reloadLocal, boolean isDiscard) {
		
	}
	
}
