/*
 * Callback that ResultActivity calls, newest registration first, for every result delivered to its
 * onActivityResult.
 */
package com.brinovio.crmapp.business.base;

import android.content.Intent;

/**
 * ResultActivity的onActivityResult回调接口，需要在onActivityResult里处理结果的页面实现该接口，
 * 并通过ResultActivity的addActivityResultListener添加、removeActivityResultListener移除。
 */
public interface ActivityResultListener {

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
