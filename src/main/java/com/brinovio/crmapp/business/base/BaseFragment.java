/*
 * Fragment base that logs its lifecycle under the simple class name and offers showPage and
 * hidePage for page tracking. These start or end a Umeng page with the simple name and report a
 * visit under the fully qualified class name with an empty source. onEnterPage, onLeavePage and
 * onReleasePage are empty hooks for subclasses.
 */
package com.brinovio.crmapp.business.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.brinovio.crmapp.business.report.ReportHelper;
import com.brinovio.utils.LogHelper;

public class BaseFragment  extends Fragment {
	
	protected String pageName=getClass().getSimpleName();
	
	public BaseActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogHelper.logInfo("BaseFragment", pageName + "onCreate");
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity, or this cast throws.
		this.activity= (BaseActivity) this.getActivity();
	}
	@Override
	public void onStart() {
		LogHelper.logInfo("BaseFragment", pageName + "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		LogHelper.logInfo("BaseFragment", pageName + "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		LogHelper.logInfo("BaseFragment", pageName + "onPause");
		super.onPause();
	}

	public void showPage() {
		LogHelper.logInfo("BaseFragment", pageName + "onShow");
		MobclickAgent.onPageStart(pageName);
		ReportHelper.reportPageVisit(getClass().getName(), "", true);
	}

	public void hidePage() {
		LogHelper.logInfo("BaseFragment", pageName + "onHide");
		MobclickAgent.onPageEnd(pageName);
		ReportHelper.reportPageVisit(getClass().getName(), "", false);
	}

	public void onEnterPage(){

	}

	public void onLeavePage(){

	}

	public void onReleasePage(){

	}
}
