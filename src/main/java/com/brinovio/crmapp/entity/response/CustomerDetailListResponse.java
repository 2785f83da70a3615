/*
 * Customer detail list response; its result carries template items, a state value and paging
 * through currentIndex and hasNext.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.TemplateViewData;

import java.util.ArrayList;

/**
 * 客户详情页列表类返回信息
 */
public class CustomerDetailListResponse extends BaseResponseData {

    /**
     * Reads viewItems with a capital I, unlike the viewitems spelling in the other responses.
     */
    public class CustomerDetailListResponseData{
        /** 下一块模板的一个参数 */
        public int currentIndex;
        /** 是否还有下一块模板 */
        public boolean hasNext;
        /** 状态 */
        public int state;
        /** 模板列表 */
        public ArrayList<TemplateViewData> viewItems;
    }

    public CustomerDetailListResponseData result;
}
