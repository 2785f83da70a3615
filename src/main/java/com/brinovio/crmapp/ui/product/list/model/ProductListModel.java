/*
 * Builds and parses the paged product-list request. Setters store the column id, sort item and
 * filter criteria in fields, and onBeforeRequest rebuilds params from them before every request.
 * Each choice therefore holds across refreshes and page loads until it is replaced. onDataLoaded
 * clears the items on a refresh and appends otherwise, and it replaces the sort and filter options
 * only when the response carries non-empty ones. It reports whether the list is empty together
 * with the response's hasNext flag.
 */
package com.brinovio.crmapp.ui.product.list.model;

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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 产品列表请求的Model
 */
public class ProductListModel extends PagedModel {

    private int pageIndex;// 分页请求的当前页码

    private CustomerListResponse.CustomerListResponseData listResult;// 列表数据

    private SortItemData sortItem;// 排序item

    private String columnId = "";// 产品分类id

    private String searchKey = "";// 关键词

    private String lastQuery = "";

    /**
     * Sent as the string "true" or "false"; sort, filter and pull to refresh set it to false.
     */
    private boolean needFilterInfo = true;// 是否需要获取筛选的选项值，默认为true

    /**
     * An empty value means no "criterias" param is sent.
     */
    private String criteriaJson = "";// 筛选条件的json数组字符串

    /**
     * Copy of the last map given to applyFilters; it is the source of criteriaJson.
     */
    private HashMap<String, String> filterParams = new HashMap<String, String>();// 筛选条件的kv

    private List<SortItemData> sortItems = new ArrayList<SortItemData>();//排序列表

    private List<FilterPanelData> filterItems = new ArrayList<FilterPanelData>();//筛选列表

    private List<TemplateViewData> viewItems = new ArrayList<TemplateViewData>();//数据列表

    public void setNeedFilterInfo(boolean needFilterInfo) {
        this.needFilterInfo = needFilterInfo;
    }

    /**
     * 设置排序类型和排序条件
     *
     * @param sortItem 排序item
     */
    public void setSortItem(SortItemData sortItem) {
        this.sortItem = sortItem;
    }

    /**
     * 设置查询关键词
     *
     * @param key 关键词
     */
    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    /**
     * 设置产品分类id
     *
     * @param columnId 产品分类id
     */
    public void setColumnId(String columnId) {
        this.columnId = columnId;
        LogHelper.logInfo("ProductListModel", "产品分类id = " + columnId);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 获取数据列表
     *
     * @return 数据列表
     */
    public List<TemplateViewData> getViewItems() {
        return viewItems;
    }

    /**
     * 获取排序列表
     *
     * @return 排序列表
     */
    public List<SortItemData> getSortItems() {
        return sortItems;
    }

    /**
     * 获取筛选列表
     *
     * @return 筛选列表
     */
    public List<FilterPanelData> getFilterItems() {
        return filterItems;
    }

    /**
     * 应用筛选条件
     *
     * @param paramsMap 筛选的kv
     */
    public void applyFilters(Map<String, String> paramsMap) {
        // The old criteria are dropped first, so each call replaces every filter rather than
        // adding to them.
        criteriaJson = "";
        filterParams.clear();
        if (!StringUtils.isEmpty(paramsMap)) {
            filterParams.putAll(paramsMap);
        }
        if (!filterParams.isEmpty()) {
            JSONStringer stringer = new JSONStringer();
            try {
                JSONStringer innerStringer = stringer.array();
                Set<Map.Entry<String, String>> entries = filterParams.entrySet();
                for (Map.Entry<String, String> item : entries) {
                    String key = item.getKey();
                    String value = item.getValue();
                    // Worked example: the map {brand=7} yields [{"nameId":"brand","valueId":"7"}];
                    // with more keys, one object is added per entry in the HashMap's iteration
                    // order.
                    innerStringer = innerStringer.object().key("nameId").value(key)
                            .key("valueId").value(value).endObject();
                }
                stringer.endArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            criteriaJson = stringer.toString();
        }
        LogHelper.logInfo("ProductListModel", "筛选的数据：" + criteriaJson);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.productListUrl;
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
        // True only while no items are held.
        return StringUtils.isEmpty(viewItems);
    }

    @Override
    protected boolean hasMoreData() {
        return false;
    }

    @Override
    protected void onDataLoaded(boolean isRefresh, int errno, ArrayList<HttpHeader> headersList,
                                BaseResponseData data) {
        if (errno == 1 && data != null) {
            // A refresh starts over; other loads append the new page to the items already held.
            if (isRefresh) {
                viewItems.clear();
            }
            if (((CustomerListResponse) data).result != null) {
                listResult = ((CustomerListResponse) data).result;
                if (!StringUtils.isEmpty(listResult.viewitems)) {
                    viewItems.addAll(listResult.viewitems);
                }
                // Sort and filter options from earlier responses are kept when this response sends
                // none.
                if (!StringUtils.isEmpty(listResult.sortList)) {
                    sortItems.clear();
                    sortItems.addAll(listResult.sortList);
                }
                if (!StringUtils.isEmpty(listResult.filterList)) {
                    filterItems.clear();
                    filterItems.addAll(listResult.filterList);
                }
                // The third argument says whether no items are held after this merge; the last is
                // the server's hasNext, and it is false in both other branches.
                notifyListeners(errno, data.getMessage(), StringUtils.isEmpty(viewItems),
                        isRefresh, listResult.hasNext);
            } else {
                notifyListeners(errno, data.getMessage(), StringUtils.isEmpty(viewItems), isRefresh,
                        false);
            }
        } else {
            notifyListeners(errno, data == null ? "" : data.getMessage(),
                    StringUtils.isEmpty(viewItems), isRefresh, false);
        }
    }

    @Override
    protected void onBeforeRequest() {
        // Params are cleared first so a removed sort, column or filter is not carried into the
        // next request.
        params.clear();
        LogHelper.logInfo("ProductListModel", "sortItemData" + sortItem);
        if (sortItem != null) {
            LogHelper.logInfo("ProductListModel", "sortItemData.arrowDirection = " + sortItem.arrowDirection);
            // orderColumn is sent for any sort item, but an arrowDirection outside 1 to 3 sends no
            // sort param; for example, arrowDirection 2 sends sort=asc.
            params.put("orderColumn", sortItem.value);
            // 3: 由排序item决定方向, 2: 升序, 1: 降序
            if (sortItem.arrowDirection == 3) {
                LogHelper.logInfo("ProductListModel", "sortItemData.sort = " + sortItem.getSort());
                params.put("sort", sortItem.getSort());
            } else if (sortItem.arrowDirection == 2) {
                params.put("sort", "asc");
            } else if (sortItem.arrowDirection == 1) {
                params.put("sort", "desc");
            }
        }
        if (!StringUtils.isEmpty(columnId)) {
            // An empty column id sends no columnId param.
            params.put("columnId", columnId);
        }
        // needFilterInfo + "" gives the text "true" or "false".
        params.put("needFilterInfo", needFilterInfo + "");
        if (!StringUtils.isEmpty(criteriaJson)) {
            params.put("criterias", criteriaJson);
        }
    }
}
