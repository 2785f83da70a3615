/*
 * Customer detail header response. Its result extends the base customer fields with location,
 * investment preference, a local icon and state. It adds three label/value pairs for the left,
 * middle and right boxes. It also holds the cards that lead through the swipeable detail pages,
 * each card pointing at a web page.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.common.base.BaseCustomerViewData;
import com.brinovio.crmapp.entity.middleclass.CustomerDetailColumnData;

import java.util.List;

/**
 * 客户详情左边页面ViewPager信息接口返回值
 */

public class CustomerDetailColumnResponse extends BaseResponseData {

    /**
     * Inherits customerId, mobile, name and the public isConcern flag, so the accessors below read
     * and write that inherited field.
     */
    public class CustomerDetailColumnResponseData extends BaseCustomerViewData {

        /** 客户定位 */
        public String customerLocation;
        /** 投资偏好 */
        public String investmentPreference;
        /** 本地logo */
        public String localIcon;
        /** 客户状态 */
        public int state;
        /** 左边点击框名 */
        public String leftName;
        /** 左边框值 */
        public String leftValue;
        /** 中间点击框名 */
        public String middleName;
        /** 中间框值 */
        public String middleValue;
        /** 右按钮名 */
        public String rightName;
        /** 右按钮值 */
        public String rightValue;
        /** 滑动引导卡片 */
        public List<CustomerDetailColumnData> columnList;

        /**
         * Bean-style getter; it returns the inherited field directly.
         */
        public boolean isConcern() {
            return isConcern;
        }

        /**
         * Changes only this object; other copies of the customer do not see the new value.
         */
        public void setConcern(boolean concern) {
            isConcern = concern;
        }
    }

    public CustomerDetailColumnResponseData result;
}
