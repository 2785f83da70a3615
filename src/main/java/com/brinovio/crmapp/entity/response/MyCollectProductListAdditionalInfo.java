/*
 * Collection-list extra info carrying one share payload.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.entity.BaseData;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;

public class MyCollectProductListAdditionalInfo extends BaseData {
	public ShareInfo shareInfo;
}
