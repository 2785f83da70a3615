/*
 * Turns a server-side form template into item views and submits the filled form, either as a new
 * customer or as an edit of an existing one. The constructor creates three request models and
 * registers this controller on each, so onLoadFinish tells their results apart by model identity.
 * reload() fetches the template through detailModel, and a successful result becomes ItemHolders
 * and views appended to the view's container. submit() reads every child that implements
 * FormField. It puts the pairs on addModel when customerId is empty and on editModel otherwise,
 * then shows a waiting dialog and starts that request. Success closes the hosting Activity.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.view.widget.NetPromptDialog;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor6ViewData;
import com.brinovio.crmapp.entity.eventbus.CustomerConcernEvent;
import com.brinovio.crmapp.entity.response.CustomerAddOrEditorResponse;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.model.CustomerActionRequest;
import com.brinovio.crmapp.ui.customer.model.CustomerEditorRequest;
import com.brinovio.crmapp.ui.customer.model.CustomerParamRequest;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class CustomerAddOrEditorController implements BaseModel.IModelListener,IActionListener{
	
	/**
	 * Replaced as a whole by each successful template load and read only by addItemViews.
	 */
	private ArrayList<CRMViewUtils.ItemHolder> itemHolders = new ArrayList<CRMViewUtils.ItemHolder>();
	private CustomerAddOrEditorView view;
	private CustomerEditorRequest detailModel;
	private CustomerActionRequest addModel;
	private CustomerParamRequest editModel;
	private LinearLayout container;
	private String customerId;
	/**
	 * Taken from detailModel once in the constructor and not refreshed after later loads; its
	 * name/value pairs are added to every edit submission after the form fields.
	 */
	private ArrayList<CustomerAddOrEditorResponse.CustomerAddOrEditorResponseData.PassParams> passParams = new ArrayList<>();

	private NetPromptDialog progressDialog;
	/**
	 * Must be an Activity, because onLoadFinish casts it to finish the screen and to set the
	 * result.
	 */
	private Context context;
	
	public interface FormField {
		/**
		 * 校验内容
		 * @return 是否有必填信息未填写
		 */
		public boolean check();
		public String getKey();
		public String getValue();
	}
	public interface CustomerAddOrEditorView {
		public void showLoading();
		public void hideLoading();
		public void showNoData();
		public void showError(int errorCode, String message);
		public void onActionClick(Context context,CustomerAddOrEditor6ViewData data);
		LinearLayout getContainer();
	}
	public CustomerAddOrEditorController(Context context,CustomerAddOrEditorView view) {
		this.view = view;
		this.context = context;
		initModels();
		// Needs initModels to have run first, since detailModel is null until then.
		passParams = detailModel.getPassParams();
		container = view.getContainer();
	}
	private void initModels() {
		detailModel = new CustomerEditorRequest();
		addModel = new CustomerActionRequest();
		editModel = new CustomerParamRequest();
		editModel.addListener(this);
		addModel.addListener(this);
		detailModel.addListener(this);
	}
	/**
	 * A null or empty id puts submit into add mode; a non-empty id selects edit mode and is also
	 * handed to the template request.
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
		detailModel.setCustomerId(customerId);
	}
	
	public void reload() {
		view.showLoading();
		detailModel.load();
	}
	@Override
	public void onLoadFinish(BaseModel model, int stat, String statMsg, boolean isEmpty, boolean reloadLocal, boolean isDiscard) {
		if (model == addModel) {
			dismissProgress();
			// Status 1 is success; a status of -2 shows nothing, and any other status shows
			// statMsg or, when that is empty, the status code.
			if (stat == 1) {
				ToastUtils.showToast(context, "添加客户成功", false);
				EventBus.getDefault().post(new CustomerConcernEvent());
				((Activity)context).finish();
			} else if (stat != -2) {
				if (!StringUtils.isEmpty(statMsg)) {
					ToastUtils.showToast(context, statMsg, false);
				} else {
					ToastUtils.showToast(context, "内部服务器错误，错误码：" + stat, false);
				}
			}
		} else if (model == editModel) {
			dismissProgress();
			if (stat == 1) {
				// RESULT_OK is set before finish so the caller's result listener, such as the one
				// in CustomerDetailController, reloads the detail.
				ToastUtils.showToast(context, "编辑成功", false);
				((Activity)context).setResult(Activity.RESULT_OK);
				((Activity)context).finish();
			} else if (stat != -2) {
				if (!StringUtils.isEmpty(statMsg)) {
					ToastUtils.showToast(context, statMsg, false);
				} else {
					ToastUtils.showToast(context, "内部服务器错误，错误码：" + stat, false);
				}
			}
		} else {
			view.hideLoading();
			if (stat == 1) {
				if (!isEmpty) {
					// addItemViews only appends, so views from an earlier successful load stay in
					// the container.
					itemHolders = CRMViewUtils.toItemHolders(detailModel.getTemplateViews());
					addItemViews();
				} else {
					view.showNoData();
				}
			} else if (stat != -2) {
				view.showError(stat, statMsg);
			}
		}
	}
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	@Override
	public void onViewActionClick(Action action, View view, Object data) {
		// The cast is unconditional, so any item view that reports an action must pass
		// CustomerAddOrEditor6ViewData as data.
		this.view.onActionClick(context, (CustomerAddOrEditor6ViewData)data);
	}
	
	private void addItemViews() {
		for (int i = 0; i < itemHolders.size(); i++) {
			// The created view must implement ItemViewBinder, otherwise the casts below throw
			// ClassCastException.
			View itemView = CRMViewUtils.createView(itemHolders.get(i).viewType, context);
			((ItemViewBinder)itemView).setData(itemHolders.get(i));
			((ItemViewBinder)itemView).setOnActionListener(this);
			container.addView(itemView);
		}
	}

	public void submit(){
		addModel.clearParams();
		for(int i = 0;i < container.getChildCount(); i++){
			View view = container.getChildAt(i);
			if(view != null && view instanceof FormField){
				// check() returns true when required input is missing; the first such field aborts
				// the whole submit before any dialog or request.
				if(((FormField) view).check()){
					ToastUtils.showToast(context, "请填写必填信息", false);
					return;
				}
				String key = ((FormField) view).getKey();
				String value = ((FormField) view).getValue();
				if(!StringUtils.isEmpty(customerId)) {
					// Edit mode splits a comma-joined key and value pairwise, so the value must
					// have at least as many parts as the key. The -1 limit keeps trailing empty
					// parts: key "a,b" with value "1," gives a=1 and b="" instead of a one-element
					// value array.
					if(key.contains(",")&&value.contains(",")) {
						String[] keys = key.split(",");
						String[] values = value.split(",", -1);
						for(int j = 0 ;keys!=null&&j<keys.length;j++) {
							editModel.putParam(keys[j], values[j]);
						}
					} else {
						// When only one of key or value contains a comma, the pair is sent
						// unsplit.
						editModel.putParam(key,value);
					}
				} else {
					addModel.putParam(key,value);
				}
				LogHelper.logInfo("CustomerAddOrEditorController", value);
			}
		}
		// The dialog is created once and reused; dismissProgress hides it when either submit
		// request reports back.
		if (progressDialog == null) {
			progressDialog = new NetPromptDialog(context,NetPromptDialog.EPromptName.WAITTING);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		if(StringUtils.isEmpty(customerId)) {
			addModel.load();
		} else {
			for(int i=0;i<passParams.size();i++) {
				editModel.putParam(passParams.get(i).name, passParams.get(i).value);
			}
			editModel.load();
		}
		
	}
}
