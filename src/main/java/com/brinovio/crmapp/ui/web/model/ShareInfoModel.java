/*
 * Requests share information for a target identified by sid, sidType and sext from the base API
 * URL and keeps the parsed result. Callers set the three values, start the load through the base
 * class, then read getShareInfo once listeners are notified.
 */
package com.brinovio.crmapp.ui.web.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;
import com.brinovio.crmapp.entity.response.GetShareInfoResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

public class ShareInfoModel extends SingleRequestModel {

	// data
	private GetShareInfoResponse.GetShareInfoResponseData responseData;
	private String sid = "";
    private String sidType = "0";
    private String sext = "";

	public void setSid(String sid) {
		this.sid = sid;
	}

    public void setSidType(String sidType) {
        this.sidType = sidType;
    }

    public void setSext(String sext) {
        this.sext = sext;
    }

    @Override
	protected void onBeforeRequest() {
		super.onBeforeRequest();
		// Clearing first drops parameters left from an earlier request, so only the current three
		// values are sent.
		params.clear();
		params.put("sid", sid);
		params.put("sidType", sidType);
        params.put("sext", sext);
	}

	@Override
	protected String getUrl() {
		return ApiUrls.baseUrl;
	}

	@Override
	protected String getCacheKey() {

		return null;
	}

	@Override
	protected Class<? extends BaseResponseData> getResponseClass() {
		return GetShareInfoResponse.class;
	}

	@Override
	protected void onDataLoaded(int statusCode, ArrayList<HttpHeader> headers, BaseResponseData responseData) {
		if (statusCode == 1 && responseData != null && responseData instanceof GetShareInfoResponse) {
			GetShareInfoResponse response = (GetShareInfoResponse) responseData;
			this.responseData = response.result;
			notifyError(statusCode, responseData.getMessage(), false);
		} else {
			// When no response was parsed, the message falls back to an empty string; the last
			// argument is true here and false on the success path.
			notifyError(statusCode, responseData == null ? "" : responseData.getMessage(), true);
		}
	}

	public ShareInfo getShareInfo() {
		return responseData == null ? null : responseData.shareInfo;
	}
}
