/*
 * Adds each activity to the application-wide list held by CRMApplication on create and removes it
 * on destroy. Static helpers walk that list to finish every tracked activity or to test whether a
 * HomeActivity is among them.
 */
package com.brinovio.crmapp.business.base;

import android.os.Bundle;

import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;

import java.util.List;

/**
 * 活动管理，能够获取到当前所有正在运行的Activity，并且能够方便的退出这些Activity。
 */
public class LiveManagerActivity extends ResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CRMApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CRMApplication.getInstance().removeActivity(this);
	}
	
	/**
	 * 退出所有的activity
	 */
	public static void finishAll() {
		List<LiveManagerActivity> activityList = CRMApplication.getInstance().getActivityList();
		if (activityList != null && !activityList.isEmpty()) {
			int size = activityList.size();
			// Calls finish on each tracked activity, starting from the last entry in the list.
			for (int i = size - 1; i >= 0; i--) {
				activityList.get(i).finish();
			}
		}
	}

	/**
	 * 判断当前所有Activity中是否含有HomeActivity
	 */
	public static boolean hasHomeActivity() {
		boolean isHasHome = false;
		List<LiveManagerActivity> activityList = CRMApplication.getInstance().getActivityList();
		if (activityList != null && !activityList.isEmpty()) {
			for (LiveManagerActivity activity : activityList) {
				// Scans the whole list; once any entry is a HomeActivity, the flag stays true.
				isHasHome = activity instanceof HomeActivity ? true : isHasHome;
			}
		}
		return isHasHome;
	}

}
