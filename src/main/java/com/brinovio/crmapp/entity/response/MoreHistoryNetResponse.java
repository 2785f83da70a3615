/*
 * Response to the net-signed trade button. Its result pages more history templates through
 * currentIndex and hasNext.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.TemplateViewData;

import java.util.ArrayList;

/**
 * 点击网签交易按钮返回
 */

public class MoreHistoryNetResponse extends BaseResponseData {

    public class MoreHistoryNetResponseData{
        /** 下一块模板的一个参数 */
        public int currentIndex;
        /** 是否还有下一块模板 */
        public boolean hasNext;
        /** 模板列表 */
        public ArrayList<TemplateViewData> viewItems;
    }

    public MoreHistoryNetResponseData result;
}
