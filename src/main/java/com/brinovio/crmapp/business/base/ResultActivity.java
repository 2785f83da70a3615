/*
 * Lets any object receive this activity's onActivityResult without subclassing it. Listeners are
 * kept in a lazily created list and added at most once each, and every result is passed to each
 * registered listener in turn. Listeners stay registered until removed, so one listener can
 * receive results for many request codes.
 */
package com.brinovio.crmapp.business.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brinovio.utils.LogHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 可以监听onActivityResult回调。
 * 
 * 用法：调用addActivityResultListener添加监听，不再需要时调用removeActivityResultListener移除该监听。
 * Activity的onActivityResult被调用时，会依次回调已添加的监听。
 */
public class ResultActivity extends FragmentActivity {
	private String TAG = getClass().getSimpleName();

	// OnActivityForResult回调监听者集合
	private List<ActivityResultListener> activityResultListeners;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 添加OnActivityForResult回调监听，只有添加了该接口，才能回调
	 */
	public void addActivityResultListener(ActivityResultListener listener) {
		// The list is created on the first add, so before that, removals and results do nothing.
		if (activityResultListeners == null) {
			activityResultListeners = new LinkedList<ActivityResultListener>();
		}
		if (listener != null) {
			if (!activityResultListeners.contains(listener)) {
				activityResultListeners.add(listener);
			}
		}
	}

	/**
	 * 当监听不需要用的时候，把这个listener从ResultActivity中移除
	 */
	public void removeActivityResultListener(ActivityResultListener listener) {
		if ((activityResultListeners != null) && (listener != null)) {
			if (activityResultListeners.contains(listener)) {
				activityResultListeners.remove(listener);
				LogHelper.logInfo(TAG, "从activityForResultList集合从移除一个activityForResult");
			}
		}
	}

	/**
	 * 在这个回调之中是依次调用在集合中的所有方法，而不是回调调用多少次就移除多少次
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An exception from any listener is caught and logged, which also skips the listeners not
		// yet called in this pass.
		try {
			if (activityResultListeners != null) {
				int size = activityResultListeners.size();
				// Walks from the newest listener to the oldest. With A added and then B, B is
				// called before A.
				for (int i = size - 1; i >= 0; i--) {
					LogHelper.logInfo("BaseActivity", "循环第i个：" + i);
					ActivityResultListener listener = activityResultListeners.get(i);

					if (listener != null)
						listener.onActivityResult(requestCode, resultCode, data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.logInfo("BaseActivity", "在ResultActivity的onActivityResult方法里面出现异常");
		}

	}
}
