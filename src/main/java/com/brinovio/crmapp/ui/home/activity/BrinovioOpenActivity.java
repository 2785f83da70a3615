/*
 * Short-lived entry activity that takes a URL from its intent data and reports a push-open event
 * when the extra marks the source as push. If HomeActivity's static instance is null, it starts
 * HomeActivity with the URL in the "intent_url" extra so home can open it on resume. Otherwise it
 * passes the URL straight to JumpActionManager. In both cases it finishes at once.
 */
package com.brinovio.crmapp.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.business.report.EventNames;
import com.brinovio.crmapp.business.report.PushKeys;
import com.brinovio.crmapp.business.report.ReportHelper;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.utils.LogHelper;

/**
 * Home的OpenActivity，从推送或者url打开该界面，会检测HomeActivity是否存在，如果不存在就启动HomeActivity，
 * 如果已存在直接跳转到指定界面
 * 
 */
public class BrinovioOpenActivity extends BaseActivity {
	private final String logTag = BrinovioOpenActivity.class.getSimpleName();

	/**
	 * The URL is stored as intent data, and onCreate reads it back with getDataString.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, BrinovioOpenActivity.class);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogHelper.logInfo(logTag, "onCreate");
		LogFacade.info("sf", "open create task id=" + getTaskId() + "  "
				+ android.os.Process.myPid() + "  " + android.os.Process.myTid());
		// The empty default means a missing intent still reaches the forwarding branch below.
		String urlString = "";
		if (getIntent() != null) {
			urlString = getIntent().getDataString();
			LogHelper.logInfo(logTag, "urlString:" + urlString);
		}

		if (!StringUtils.isEmpty(urlString)) {
			// Only an extra equal to "push" triggers the report, so any other value or an absent
			// one skips it.
			String param = getIntent().getStringExtra("external_jump_source");
			LogFacade.debug(logTag, "param = " + param);
			if ("push".equals(param)) {
				ReportHelper.reportEvent(EventNames.PushEvents.PUSH_OPENED,
						new ReportHelper.ReportParam(PushKeys.PushUrlKeys.PUSH_URL,
								urlString));
			}
		}

		LogFacade.info("BrinovioOpenActivity", "exjump and url = " + urlString);
		if (HomeActivity.getInstance() == null) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("intent_url", urlString);
			startActivity(intent);
		} else {
			JumpActionManager.getInstance().jumpByUrl(this, urlString);
		}
		// Finishing right after forwarding keeps this activity off the back stack.
		finish();
		LogFacade.error("JUMP", "BrinovioOpenActivity 初始化");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogHelper.logInfo(logTag, "onNewIntent");
	}

}
