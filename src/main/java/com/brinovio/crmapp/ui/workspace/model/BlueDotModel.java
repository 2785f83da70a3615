/*
 * Loads a list of time strings for one month from the task mark endpoint and caches each list
 * under the month string the server returns. readCache answers from that cache; on a miss it turns
 * the month into epoch millis and starts a request. The data then reaches the caller later through
 * the weakly held IBlueDotModelListener, not through the return value. monthMillis is shared
 * state: readCache or setMonthMillis set it, and load and onBeforeRequest read it to decide
 * whether to request and to build the request.
 */
package com.brinovio.crmapp.ui.workspace.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.response.BlueDotResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 蓝点数据模型
 */
public class BlueDotModel extends SingleRequestModel {
  /**
   * Start of the requested month in epoch millis; 0 means no month parameter is sent.
   */
  private long monthMillis;
  /**
   * Weak so the model does not keep the listener alive; once the listener has been collected, the
   * callback is simply dropped.
   */
  private WeakReference<IBlueDotModelListener> listenerRef;
  private HashMap<String, ArrayList<String>> monthCache = new HashMap<String, ArrayList<String>>();

  public interface IBlueDotModelListener {
    public void onTimeListLoaded(String monthStr, ArrayList timeList);
  }

  /**
   * On a miss this returns whatever the cache held and the real list arrives later through
   * onTimeListLoaded.
   */
  public ArrayList<String> readCache(String month) {
    ArrayList<String> timeList = monthCache.get(month);
    if (StringUtils.isEmpty(timeList)) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      try {
        // A "yyyy-MM" month with "-01" appended parses to midnight of that month's first day in
        // the default time zone; a malformed month skips the request.
        monthMillis = sdf.parse(month + "-01").getTime();
        refresh();
      } catch (ParseException e) {
        e.printStackTrace();
      }

    }
    return timeList;
  }

  @Override
  public void load() {
    Date date = new Date(monthMillis);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    String month = sdf.format(date);
    // Requests only when no usable list is cached for the month that monthMillis falls in.
    if (StringUtils.isEmpty(monthCache.get(month))) {
      super.refresh();
    }
  }

  @Override
  protected String getUrl() {
    return ApiUrls.taskDealMarkUrl;
  }

  public void setListener(IBlueDotModelListener listener) {
    listenerRef = new WeakReference<IBlueDotModelListener>(listener);
  }

  @Override
  protected String getCacheKey() {
    return null;
  }

  @Override
  protected Class<? extends BaseResponseData> getResponseClass() {
    return BlueDotResponse.class;
  }

  @Override
  protected void onBeforeRequest() {
    super.onBeforeRequest();
    if (monthMillis != 0) {
      params.put("month", String.valueOf(monthMillis));
    }
  }

  public void setMonthMillis(long monthMillis) {
    this.monthMillis = monthMillis;
  }

  @Override
  protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> responseHeader, BaseResponseData datas) {
    // Only a result code of 1 with a non-null body and result updates the cache and notifies;
    // every other reply is dropped without a callback.
    if (resultCode == 1 && datas != null) {
      BlueDotResponse blueDotResponse = (BlueDotResponse) datas;
      BlueDotResponse.BlueDotResponseData result = blueDotResponse.result;
      if (result != null) {
        // readCache finds this entry only when the caller's month string equals this
        // server-supplied one.
        monthCache.put(result.timeMonth, result.timeList);
        if (listenerRef != null && listenerRef.get() != null) {
          listenerRef.get().onTimeListLoaded(result.timeMonth, result.timeList);
        }
      }
    }
  }

}
