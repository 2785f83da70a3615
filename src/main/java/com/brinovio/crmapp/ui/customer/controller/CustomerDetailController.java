/*
 * Loads a customer's detail and its column list, shows the detail header and turns the columns
 * into tabbed pages inside a ScrollableLayout. reload() starts the request. On a non-empty
 * success, buildPages makes one fragment per usable column, and setupPager attaches them to the
 * ViewPager and tab strip while keeping the scroll helper pointed at the visible page. Pages are
 * built only while firstLoad is true. openEdit() opens the edit screen once the detail has loaded,
 * and an OK result from it triggers a reload plus a URL reload of every H5 page.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.brinovio.crmapp.business.base.ActivityResultListener;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.CustomerDetailColumnData;
import com.brinovio.crmapp.entity.response.CustomerDetailColumnResponse;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.adapter.CustomerPagerAdapter;
import com.brinovio.crmapp.ui.customer.model.CustomerDetailColumnRequest;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerAddOrEditorActivity;
import com.brinovio.crmapp.ui.customer.page.fragment.BaseScrollableFragment;
import com.brinovio.crmapp.ui.customer.page.fragment.CustomerDynamicFragment;
import com.brinovio.crmapp.ui.customer.page.fragment.CustomerH5Fragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情的控制类
 */
public class CustomerDetailController implements BaseModel.IModelListener {
	private static final String TAG = CustomerDetailController.class.getSimpleName();
	public interface CustomerDetailView {
		public void showLoading();
		public void hideLoading();
		public void showDetail(CustomerDetailColumnResponse.CustomerDetailColumnResponseData detailData);
		public void showError(String message, int errorCode);
		public void showErrorCode(int errorCode);
		public void showEmpty();
		public ScrollableLayout getScrollableLayout();
		public ViewPager getViewPager();
		public SmartTabLayout getTabLayout();
	}
	private CustomerDetailView view;
	private BaseActivity activity;
	private String customerId;
	private ScrollableLayout scrollLayout;
	private ViewPager viewPager;
	private SmartTabLayout tabLayout;
	/**
	 * Set by the first non-empty success and never cleared; openEdit does nothing until then.
	 */
	private boolean loaded;
	private static final int REQUEST_EDIT_CUSTOMER = 1002;
	
	private CustomerDetailColumnRequest detailModel;
	/**
	 * The layout, pager and tab views are read only once, here, so the view must already be able
	 * to supply them.
	 */
	public CustomerDetailController(BaseActivity activity, CustomerDetailView view) {
		this.activity = activity;
		this.view = view;
		this.scrollLayout = view.getScrollableLayout();
		this.viewPager = view.getViewPager();
		this.tabLayout = view.getTabLayout();
		detailModel = new CustomerDetailColumnRequest();
		detailModel.addListener(this);
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
		detailModel.setCustomerId(customerId);
	}
	public void reload() {
		view.showLoading();
		detailModel.load();
	}
	private List<CustomerDetailColumnData> columns;
	/**
	 * Cleared by any result delivered to activityResultListener; after that, successful reloads
	 * refresh the header but leave the pages as they were built.
	 */
	private boolean firstLoad = true;
	@Override
	public void onLoadFinish(BaseModel model, int stat, String statMsg, boolean isEmpty, boolean reloadLocal, boolean isDiscard) {
		// Loading is hidden for every outcome before the status is checked.
		view.hideLoading();
		if (stat == 1) {
			if (isEmpty) {
				view.showEmpty();
			} else {
				loaded = true;
				columns = detailModel.getColumns();
				CustomerDetailColumnResponse.CustomerDetailColumnResponseData detailData = detailModel.getDetailData();
				if (detailData != null) {
					view.showDetail(detailData);
				}
				// While firstLoad stays true, each non-empty success clears and rebuilds the pages
				// and installs a new adapter.
				if (!StringUtils.isEmptyList(columns) && firstLoad) {
					buildPages();
					setupPager();
				}
			}
		} else if (stat != -2) {
			// A status of -2 shows nothing; otherwise a non-empty message takes precedence over
			// the bare code.
			if (!StringUtils.isEmpty(statMsg)) {
				view.showError(statMsg,stat);
			} else {
				view.showErrorCode(stat);
			}
		}
	}
	
	/**
	 * A non-empty webviewUrl takes precedence over id, and null columns or columns with neither
	 * value get no page, so pages can hold fewer entries than columns.
	 */
	private void buildPages(){
		pages.clear();
		BaseScrollableFragment fragment;
		for (CustomerDetailColumnData data : columns) {
			if(data == null){
				continue;
			}
			fragment = null;
			if(!StringUtils.isEmpty(data.id) || !StringUtils.isEmpty(data.webviewUrl)){
				if (!StringUtils.isEmpty(data.webviewUrl)) {
					fragment = CustomerH5Fragment.newInstance(data.webviewUrl);
				} else if (!StringUtils.isEmpty(data.id)) {
					fragment = CustomerDynamicFragment.newInstance(customerId, data.id);
				}
			}
			if(fragment!= null) {
				pages.add(fragment);
			}
		}
		
	}
	
	private void setupPager() {
		// Skipped when the activity is missing or finishing, since the adapter needs its fragment
		// manager.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		CustomerPagerAdapter customerPagerAdapter = new CustomerPagerAdapter(activity.getSupportFragmentManager(),pages,columns);
		viewPager.setAdapter(customerPagerAdapter);
		//设置默认的代理对象
		if (!pages.isEmpty()) {
			// Gives the ScrollableLayout a target for the initial page; the listener below changes
			// it whenever a page is selected.
			scrollLayout.getHelper().setCurrentScrollableContainer(pages.get(0));
		}
		tabLayout.setViewPager(viewPager);
		// Each selected position is looked up directly in pages to become the new scroll target.
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				//设置对应的代理对象
				scrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) pages.get(position));
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
		viewPager.setCurrentItem(0);
	}
	
	/**
	 * The listener is registered before launch so that the edit screen's result reaches it; it
	 * removes itself when the matching request code comes back.
	 */
	public void openEdit() {
			if (!loaded) {
				return;
			}
			activity.addActivityResultListener(activityResultListener);
			CustomerAddOrEditorActivity.startForResult(activity, customerId, REQUEST_EDIT_CUSTOMER);
	}
	private ArrayList<BaseScrollableFragment> pages = new ArrayList<BaseScrollableFragment>();

	private ActivityResultListener activityResultListener = new ActivityResultListener() {
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Cleared before the request code check, so any result delivered here stops later
			// loads from rebuilding the pages.
			firstLoad = false;
			if (requestCode == REQUEST_EDIT_CUSTOMER) {
				activity.removeActivityResultListener(this);
			}
			if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT_CUSTOMER) {
				// Because firstLoad is already false, the reload refreshes only the header; H5
				// pages reload their URLs separately.
				reload();
				for (Fragment fragment : pages) {
					if(fragment instanceof CustomerH5Fragment){
						((CustomerH5Fragment) fragment).loadUrl();
					}
				}
			}
		}
	};
	
}
