/*
 * Loads the province list through one request model, stores it and hands a non-empty list to the
 * view.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.content.Context;
import android.view.View;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.middleclass.ProvinceItemData;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.model.CustomerProvinceRequest;
import com.brinovio.crmapp.view.base.IActionListener;

import java.util.ArrayList;
import java.util.List;

public class ProvinceController implements BaseModel.IModelListener,IActionListener{
	/**
	 * Null until the first successful load, and getProvinces returns it as it is.
	 */
	private ArrayList<ProvinceItemData> provinces;
	private CustomerProvinceRequest model;
	private Context context;
	private ProvinceView view;
	public interface ProvinceView {
		public void showLoading();
		public void hideLoading();
		public void showError();
		public void showProvinces(ArrayList<ProvinceItemData> provinces);
	}
	public ProvinceController(Context context, ProvinceView view) {
		super();
		this.context = context;
		this.view = view;
		initModel();
	}
	
	private void initModel() {
		model = new CustomerProvinceRequest();
		model.addListener(this);
	}
	/**
	 * Shows loading and starts the request; the result arrives through onLoadFinish.
	 */
	public void load() {
		view.showLoading();
		model.load();
	}
	@Override
	public void onLoadFinish(BaseModel model, int stat, String statMsg, boolean isEmpty, boolean reloadLocal, boolean isDiscard) {
		// Loading is hidden for every outcome. Status 1 with an empty list shows neither provinces
		// nor an error, -2 shows nothing, and any other status shows the error.
		view.hideLoading();
		if (stat == 1) {
			provinces = this.model.getProvinces();
			if(!StringUtils.isEmptyList(provinces)) {
				view.showProvinces(provinces);
			}
		} else if (stat != -2) {
			view.showError();
		}
	}
	public List<ProvinceItemData> getProvinces () {
		return provinces;
	}
	/**
	 * Actions from item views are ignored.
	 */
	@Override
	public void onViewActionClick(Action action, View view, Object data) {
		
	}
	
	
}
