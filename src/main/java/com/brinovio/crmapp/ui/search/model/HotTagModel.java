/*
 * Loads hot tag groups for one type into a list and reports to listeners, which read the first
 * group through getFirstTag.
 */
package com.brinovio.crmapp.ui.search.model;

import com.brinovio.common.protocol.IProtocolListener;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.TagData;
import com.brinovio.crmapp.entity.response.SearchTagResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 热门标签Model
 */
public class HotTagModel extends SingleRequestModel implements IProtocolListener {

    private List<TagData> tags = new ArrayList<>();
    SearchTagResponse.SearchTagResponseData searchTagResult;
    private int type;

    /**
     * Must be called before a load: the type goes into the request parameters as text, so type 2
     * is sent as "2".
     */
    public void setType(int type) {
        this.type = type;
        params.put("type", "" + this.type);
    }

    /**
     * 获取第一组标签.
     *
     * @return 第一组标签，没有时返回null
     */
    public TagData getFirstTag() {
        // Returns null while the list is empty, for example after a success with no tagList.
        return tags != null && tags.size() >= 1
                ? tags.get(0) : null;
    }

    @Override
    protected String getUrl() {
        // ApiUrls has no hot tag endpoint (no SEARCH_HOT_TAG), and nothing starts this model.
        return null;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return SearchTagResponse.class;
    }

    /**
     * Reports requests as allowed only while the tag list is empty.
     */
    @Override
    protected boolean isRequestAllowed() {
        return StringUtils.isEmpty(tags);
    }

    @Override
    protected void onDataLoaded(int code, ArrayList<HttpHeader> headers, BaseResponseData result) {
        if (code == 1 && result != null) {
            searchTagResult = ((SearchTagResponse) result).result;
            // The list is replaced, not appended, on every success; a missing result or empty
            // tagList leaves it empty.
            tags.clear();
            if (searchTagResult != null && !StringUtils.isEmpty(searchTagResult.tagList)) {
                tags.addAll(searchTagResult.tagList);
            }
            notifyListeners(code, result.getMessage(), false, true, false);

        } else {
            // Failures keep the previous tags and pass on the server message, or a fixed message
            // when the result is null.
            if (result != null) {
                notifyError(code, result.getMessage(), false);
            } else {
                notifyError(code, "内部服务器错误", false);
            }
        }
    }
}
