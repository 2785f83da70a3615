/*
 * Fetches the task template list for one day and keeps the received items in templates for callers
 * to read; the day is sent as epoch millis under nowDate. load and refresh both empty the list and
 * the last result before delegating to PagedModel, so each request starts from nothing.
 * onDataLoaded appends the parsed items and tells listeners the outcome, whether the list is
 * empty, and whether the server reported more.
 */
package com.brinovio.crmapp.ui.workspace.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.response.CommonResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.PagedModel;
import com.brinovio.crmapp.ui.workspace.util.DateUtils;

import java.util.ArrayList;

/**
 * 列表数据模型
 */
public class TemplateListModel extends PagedModel {
  private ArrayList<TemplateViewData> templates = new ArrayList<TemplateViewData>();
  /**
   * Latest non-null response body; its hasNext is passed on to listeners.
   */
  private CommonResponse.CommonResponseData lastResult;
  private String nowDateMillis;

  public ArrayList<TemplateViewData> getTemplates() {
    return templates;
  }

  public void setDate(String dateStr) {
    // Stores the parsed date as a millis string, the exact form later sent as nowDate.
    nowDateMillis = String.valueOf(DateUtils.parseDate(dateStr).getTime());
  }

  @Override
  public void load() {
    templates.clear();
    lastResult = null;
    super.load();
  }

  @Override
  public void refresh() {
    templates.clear();
    lastResult = null;
    super.refresh();
  }

  @Override
  protected String getUrl() {
    return ApiUrls.taskListByDateUrl;
  }

  @Override
  protected String getCacheKey() {
    return null;
  }

  @Override
  protected Class<? extends BaseResponseData> getResponseClass() {
    return CommonResponse.class;
  }

  @Override
  protected boolean isReady() {
    // Ready only while the list is empty, which load and refresh ensure by clearing it first.
    return StringUtils.isEmpty(templates);
  }

  @Override
  protected boolean hasMoreData() {
    // Always false here, while notifications still carry the server's hasNext.
    return false;
  }

  @Override
  protected void onDataLoaded(boolean isRefresh, int resultCode, ArrayList<HttpHeader> responseHeader,
      BaseResponseData datas) {
    if (resultCode == 1 && datas != null) {
      if (isRefresh) {
        templates.clear();
      }
      CommonResponse commonResponse = (CommonResponse) datas;
      if (commonResponse.result != null) {
        lastResult = commonResponse.result;
        if (!StringUtils.isEmpty(lastResult.viewitems)) {
          templates.addAll(lastResult.viewitems);
        }
        // The empty flag is computed after appending, so a refresh that returns no items reports
        // empty.
        notifyListeners(resultCode, datas.getMessage(), StringUtils.isEmpty(templates), isRefresh, lastResult.hasNext);
      } else {
        notifyListeners(resultCode, datas.getMessage(), StringUtils.isEmpty(templates), isRefresh, false);
      }
    } else {
      // On failure a null body yields an empty message, and hasNext is reported as false.
      notifyListeners(resultCode, datas == null ? "" : datas.getMessage(), StringUtils.isEmpty(templates), isRefresh,
          false);
    }
  }

  @Override
  protected void onBeforeRequest() {
    super.onBeforeRequest();
    // Without a prior setDate no nowDate parameter is added.
    if (!StringUtils.isEmpty(nowDateMillis)) {
      params.put("nowDate", nowDateMillis);
    }
  }
}
