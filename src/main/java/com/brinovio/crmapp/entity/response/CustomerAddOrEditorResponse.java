/*
 * Add/edit customer response. Its result delivers template blocks page by page through
 * currentIndex and hasNext. With them come name/value pairs that go back when the customer is
 * submitted.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.TemplateViewData;

import java.util.ArrayList;

/**
 * 客户添加/编辑返回对象
 */
public class CustomerAddOrEditorResponse extends BaseResponseData {

    /**
     * currentIndex is valid only while hasNext is true; once hasNext is false no further block
     * exists.
     */
    public class CustomerAddOrEditorResponseData{
        /** 下一块模板的 一个参数 */
        public int currentIndex;
        /** 还有没有下一块模板 */
        public boolean hasNext;
        /** 提交客户时数据对象list */
        public ArrayList<PassParams> passParam;
        /** 创建模板list */
        public ArrayList<TemplateViewData> viewitems;

        /** 提交客户时数据对象 */
        public class PassParams {
            /** key */
            public String name;
            /** value */
            public String value;
        }
    }
    
    /**
     * Null when the response has no payload.
     */
    public CustomerAddOrEditorResponseData result;
}
