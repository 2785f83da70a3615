/*
 * Abstract base for activities that reads the jump parameters launched with them and reports page
 * visits. onCreate parses the serializable string map stored under the jump-param extra, the same
 * key JumpActionManager writes, into jumpParams, and the getters look values up in it. onResume
 * and onPause notify the analytics utility and report a visit for the registry's page name, with
 * true on resume and false on pause. The source page for that report comes from the params, and
 * each lifecycle step is logged.
 */
package com.brinovio.crmapp.business.base;

import android.content.Intent;
import android.os.Bundle;

import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.business.report.PageNameRegistry;
import com.brinovio.crmapp.business.report.ReportHelper;
import com.brinovio.crmapp.common.utils.AnalyticsUtils;
import com.brinovio.utils.LogHelper;

import java.util.Map;

/**
 * Activity基类。
 */
public abstract class BaseActivity extends LifeActivity {

	private static final String TAG = BaseActivity.class.getSimpleName();
	
	protected Map<String, String> jumpParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseJumpParams(getIntent());
		LogHelper.logInfo(TAG, getClass().getSimpleName() + " 执行了onCreate");
	}
	
	/**
	 * Returns true only when the extra is present and casts to a non-null map. A missing extra
	 * leaves jumpParams as it was. A value that is not a map is logged, and the method also
	 * returns false.
	 */
	protected boolean parseJumpParams(Intent intent) {
		boolean hasParams = false;
		if (intent != null) {
			if (intent.hasExtra("key_intent_jump_param")) {  // 有参数需要传递
				try {
					jumpParams = (Map<String, String>) intent.getSerializableExtra("key_intent_jump_param");
					if (jumpParams != null) {
						hasParams = true;
					}
				} catch (ClassCastException e) {
					LogFacade.error(TAG, e);
				}
			}
		}
		return hasParams;
	}

	public Map<String, String> getJumpParams() {
		return jumpParams;
	}

	public String getJumpParam(String key) {
		// Both this lookup and getJumpDestination return null when no params were parsed or the
		// key is absent.
		if (jumpParams != null && jumpParams.containsKey(key)) {
			return jumpParams.get(key);
		}
		return null;
	}

	protected String getPageName() {
		return PageNameRegistry.getPageName(this);
	}

	protected String getJumpDestination() {
		if (jumpParams != null && jumpParams.containsKey("key_intent_jump_destination")) {
			return jumpParams.get("key_intent_jump_destination");
		}
		return null;
	}

	@Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
		ReportHelper.reportPageVisit(getPageName(), getJumpParam("key_intent_source_page"), true);
		LogHelper.logInfo(TAG, getClass().getSimpleName() + " 执行了onResume");
    }
 
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
		ReportHelper.reportPageVisit(PageNameRegistry.getPageName(this), getJumpParam("key_intent_source_page"), false);
		LogHelper.logInfo(TAG, getClass().getSimpleName() + " 执行了onPause");
    }

	@Override
	protected void onStop() {
		super.onStop();
		LogHelper.logInfo(TAG, getClass().getSimpleName() + " 执行了onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogHelper.logInfo(TAG, getClass().getSimpleName() + " 执行了onDestroy");
	}
}
