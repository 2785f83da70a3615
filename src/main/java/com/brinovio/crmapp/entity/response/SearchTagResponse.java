/*
 * Search hot-words response; its result lists tag groups, each a title with its tags.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.entity.BaseData;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.middleclass.TagData;

import java.util.List;

/**
 * 搜索热词类
 */

public class SearchTagResponse extends BaseResponseData {

    /**
     * Extends BaseData, while the tag groups themselves are plain objects.
     */
    public class SearchTagResponseData extends BaseData {

        public List<TagData> tagList;

    }

    public SearchTagResponseData result;
}
