/*
 * Keeps the state for one paged customer-list request and folds each response into lists the
 * screen reads. Setters store sort, category, filter and flag values, and onBeforeRequest rebuilds
 * the request params from them before each call. onDataLoaded treats code 1 with a body as
 * success, then merges the returned view items and replaces the sort and filter options when the
 * response carries them. Listeners are told whether the item list ends up empty and whether the
 * server reports more pages.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.middleclass.FilterPanelData;
import com.brinovio.crmapp.entity.middleclass.SortItemData;
import com.brinovio.crmapp.entity.response.CustomerListResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.PagedModel;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

public class CustomerListModel extends PagedModel {

    private CustomerListResponse.CustomerListResponseData result;
    private int page;
    private String customType = "";//客户分类
    private SortItemData sortItem;//排序对象
    private String keyword = "";
    private String extra = "";
    private boolean needFilterInfo = true;
    private String criteria = "";
    private HashMap<String, String> criteriaMap = new HashMap<>();

    private List<SortItemData> sortList = new ArrayList<>();
    private List<FilterPanelData> filterList = new ArrayList<>();

    private List<TemplateViewData> viewItems = new ArrayList<>();

    public void setNeedFilterInfo(boolean needFilterInfo) {
        LogHelper.logInfo("CustomerListModel", "setNeedFilterInfo");
        this.needFilterInfo = needFilterInfo;
    }

    public void setSortItem(SortItemData sortItem) {
        this.sortItem = sortItem;
    }

    /**
     * 设置查询关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
        LogHelper.logInfo("CustomerListModel" ,"客户分类customType = "+customType);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<TemplateViewData> getViewItems() {
        return viewItems;
    }

    public List<SortItemData> getSortList() {
        return sortList;
    }

    public List<FilterPanelData> getFilterList() {
        return filterList;
    }

    /**
     * Rebuilds criteria from scratch on every call, so filters from an earlier call never carry
     * over; a map that StringUtils.isEmpty treats as empty leaves criteria as "".
     */
    public void setCriteria(Map<String, String> selectedFilters) {
        criteria = "";
        criteriaMap.clear();

        if (!StringUtils.isEmpty(selectedFilters)) {
            criteriaMap.putAll(selectedFilters);
        }

        if (!criteriaMap.isEmpty()) {
            // Encodes the filters as a JSON array of {nameId, valueId} objects, e.g. {"city":"3"}
            // becomes [{"nameId":"city","valueId":"3"}]; entries follow HashMap iteration order,
            // not the caller's order.
            JSONStringer jsonStringer = new JSONStringer();
            try {
                jsonStringer = jsonStringer.array();

                for (Map.Entry<String, String> entry : criteriaMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    jsonStringer.object()
                            .key("nameId").value(key)
                            .key("valueId").value(value)
                            .endObject();
                }
                jsonStringer.endArray();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            criteria = jsonStringer.toString();
        }

        LogHelper.logInfo("CustomerListModel", "筛选的数据：" + criteria);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.customerListUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return CustomerListResponse.class;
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
    protected void onDataLoaded(boolean isRefresh, int errorCode, ArrayList<HttpHeader> headers, BaseResponseData baseResponseData) {
        // Code 1 with a non-null body is the only success path; anything else goes to the final
        // branch with no data merged.
        if (errorCode == 1 && baseResponseData != null) {
            // With no sort item, or one whose value is "", the list is cleared on every load; with
            // a real sort value it is cleared only on refresh, so a non-refresh load appends to
            // the current items.
            if (sortItem == null || sortItem.value.equals("")) {
                viewItems.clear();
            }else if(isRefresh){
                viewItems.clear();
            }
            if (((CustomerListResponse) baseResponseData).result == null) {
                notifyListeners(errorCode, baseResponseData.getMessage(), StringUtils.isEmpty(viewItems), isRefresh, false);
            } else {
                result = ((CustomerListResponse) baseResponseData).result;
                if (!StringUtils.isEmpty(result.viewitems)) {
                    viewItems.addAll(result.viewitems);
                }
                // Sort and filter options are replaced only when the response holds some, so a
                // page without them keeps the options from the previous load.
                if (!StringUtils.isEmpty(result.sortList)) {
                    sortList.clear();
                    sortList.addAll(result.sortList);
                }
                if (!StringUtils.isEmpty(result.filterList)) {
                    filterList.clear();
                    filterList.addAll(result.filterList);
                }
                notifyListeners(errorCode, baseResponseData.getMessage(), StringUtils.isEmpty(viewItems), isRefresh, result.hasNext);
            }
        } else {
            notifyListeners(errorCode, baseResponseData == null ? "" : baseResponseData.getMessage(), StringUtils.isEmpty(viewItems), isRefresh, false);
        }
    }

    @Override
    protected void onBeforeRequest() {
        // Params are cleared first so a value from the previous request, such as an old sort, is
        // not sent again.
        params.clear();

        LogHelper.logInfo("CustomerListModel" ,"sortItemData"+sortItem);
        if (sortItem != null) {
            LogHelper.logInfo("CustomerListModel" ,"sortItemData.arrowDirection = " + sortItem.arrowDirection);
            params.put("orderColumn", sortItem.value);
            // arrowDirection picks the sort text: 3 uses the item's own getSort(), 2 sends "asc",
            // 1 sends "desc"; any other value sends orderColumn with no sort.
            if (sortItem.arrowDirection == 3) {
                LogHelper.logInfo("CustomerListModel" ,"sortItemData.sort = " + sortItem.getSort());
                params.put("sort", sortItem.getSort());
            } else if (sortItem.arrowDirection == 2) {
                params.put("sort", "asc");
            } else if (sortItem.arrowDirection == 1) {
                params.put("sort", "desc");
            }
        }

        if (!StringUtils.isEmpty(customType)) {
            params.put("customType", customType);
        }

        // Always sent, as the text "true" or "false".
        params.put("needFilterInfo", "" + needFilterInfo);

        if (!StringUtils.isEmpty(criteria)) {
            params.put("criterias", criteria);
        }
    }

}
