/*
 * Renders a customer follow-up form from a template and submits the entries. The template model is
 * built from the activity's jump parameters and receives the customer id and follow content on
 * each load(); its view items become item views in the container. submit() sends customerId and
 * each non-empty field pair through followModel behind a waiting dialog. onLoadFinish handles
 * followModel results first and returns, treating any other result as the template load.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.view.View;
import android.widget.LinearLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.view.widget.NetPromptDialog;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.eventbus.CustomerFollowEvent;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.model.CustomerOptionRequest;
import com.brinovio.crmapp.ui.customer.model.CustomerTemplateModel;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class CustomerFollowController implements BaseModel.IModelListener,IActionListener{
	private ArrayList<CRMViewUtils.ItemHolder> itemHolders = new ArrayList<CRMViewUtils.ItemHolder>();
	private CustomerFollowView view;
	private CustomerOptionRequest followModel;
	private CustomerTemplateModel followInfoModel;
	private LinearLayout container;
	/**
	 * Both must be set through the setters before load(), and the setters themselves start
	 * nothing.
	 */
	private String customerId,followContent;
	private BaseActivity activity;
	private NetPromptDialog progressDialog;
	
	public interface CustomerFollowView {
		public void showLoading();
		public void hideLoading();
		public void showEmpty();
		public void showError(int errorCode, String message);
		LinearLayout getContainer();
	}
	public CustomerFollowController(BaseActivity activity,CustomerFollowView view) {
		this.activity = activity;
		this.view = view;
		container = view.getContainer();
		initModels();
	}
	private void initModels() {
		// Built from the activity's jump parameters, which are read once when the controller is
		// constructed.
		followInfoModel = new CustomerTemplateModel(activity.getJumpParams());
		followInfoModel.addListener(this);
		followModel = new CustomerOptionRequest();
		followModel.addListener(this);
	}
	public void load() {
		view.showLoading();
		// The current values are passed on every call, so a setter call followed by load() takes
		// effect.
		followInfoModel.setCustomer(customerId, followContent);
		followInfoModel.load();
	}
	
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public void setFollowContent(String followContent) {
		this.followContent = followContent;
	}
	
	/**
	 * Item views are given this listener, but their actions are ignored here.
	 */
	@Override
	public void onViewActionClick(Action action, View view, Object data) {
	}
	@Override
	public void onLoadFinish(BaseModel model, int stat, String statMsg, boolean isEmpty, boolean reloadLocal, boolean isDiscard) {
		if (model == followModel) {
			dismissProgress();
			if (stat == 1) {
				// On success the activity finishes after posting CustomerFollowEvent; a status of
				// -2 shows no message.
				ToastUtils.showToast(activity, "添加客户跟进成功", false);
				EventBus.getDefault().post(new CustomerFollowEvent());
				activity.finish();
			} else if (stat != -2) {
				if (!StringUtils.isEmpty(statMsg)) {
					ToastUtils.showToast(activity, statMsg, false);
				} else {
					ToastUtils.showToast(activity, "内部服务器错误，错误码：" + stat, false);
				}
			}
			// Returning here keeps submit results out of the template handling below.
			return;
		}
		
		
		view.hideLoading();
		if (stat == 1) {
			if (!isEmpty) {
				// Views are appended to the container, which is not cleared first.
				itemHolders = CRMViewUtils.toItemHolders(followInfoModel.getViewItems());
				addItemViews();
			} else {
				view.showEmpty();
			}
		} else if (stat != -2) {
			view.showError(stat, statMsg);
		}
	}
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	private void addItemViews() {
		for (int i = 0; i < itemHolders.size(); i++) {
			View itemView = CRMViewUtils.createView(itemHolders.get(i).viewType,activity);
			((ItemViewBinder)itemView).setData(itemHolders.get(i));
			((ItemViewBinder)itemView).setOnActionListener(this);
			container.addView(itemView);
		}
	}
	
	public void submit() {
		// Each submit starts from cleared params and then puts customerId ahead of the form
		// fields.
		followModel.clearParams();
		//最先把客户ID加进去
		followModel.putParam("customerId", customerId);
		for(int i = 0;i < container.getChildCount(); i++){
			View view = container.getChildAt(i);
			if(view != null && view instanceof CustomerAddOrEditorController.FormField){
				// A field that reports missing required input aborts the submit before the dialog
				// appears or the request starts.
				if(((CustomerAddOrEditorController.FormField) view).check()){
					ToastUtils.showToast(activity, activity.getString(R.string.write_required_info), false);
					return;
				}
				String key = ((CustomerAddOrEditorController.FormField) view).getKey();
				String value = ((CustomerAddOrEditorController.FormField) view).getValue();
				// Unlike the add and edit form, fields with an empty key or value are left out
				// rather than sent.
				if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
					continue;
				}
				followModel.putParam(key,value);
			}
		}
		if (progressDialog == null) {
			progressDialog = new NetPromptDialog(activity,NetPromptDialog.EPromptName.WAITTING);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		followModel.load();
	}
	
}
