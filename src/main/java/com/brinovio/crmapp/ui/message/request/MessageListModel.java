package com.brinovio.crmapp.ui.message.request;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.CommonResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.PagedModel;

import java.util.ArrayList;

/**
 * 某个栏目的消息列表，分页
 */
public class MessageListModel extends PagedModel {

    private ArrayList<TemplateViewData> viewItems = new ArrayList<>();
    private String columnId;

    public MessageListModel(String columnId) {
        this.columnId = columnId;
    }

    public ArrayList<TemplateViewData> getViewItems() {
        return viewItems;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.messageListUrl;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return CommonResponse.class;
    }

    @Override
    protected boolean isReady() {
        return StringUtils.isEmpty(viewItems);
    }

    @Override
    protected boolean hasMoreData() {
        return false;
    }

    @Override
    protected void onBeforeRequest() {
        super.onBeforeRequest();
        params.put("columnId", columnId);
    }

    @Override
    protected void onDataLoaded(boolean isFirstPage, int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        if (resultCode == 1 && data != null) {
            // 第一页替换，之后的页追加
            if (isFirstPage) {
                viewItems.clear();
            }
            CommonResponse.CommonResponseData result = ((CommonResponse) data).result;
            if (result != null && !StringUtils.isEmpty(result.viewitems)) {
                viewItems.addAll(result.viewitems);
            }
            notifyListeners(resultCode, data.getMessage(), StringUtils.isEmpty(viewItems), isFirstPage,
                    result != null && result.hasNext);
        } else {
            notifyListeners(resultCode, data == null ? "" : data.getMessage(), StringUtils.isEmpty(viewItems),
                    isFirstPage, false);
        }
    }
}
