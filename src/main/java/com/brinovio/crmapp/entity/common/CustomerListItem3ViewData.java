/*
 * Customer list row built on the shared customer base fields, adding check, concern, ownership and
 * layout flags; copy makes a new row that carries only the displayed fields.
 */
package com.brinovio.crmapp.entity.common;

import com.brinovio.crmapp.entity.common.base.BaseCustomerViewData;

import java.io.Serializable;

public class CustomerListItem3ViewData extends BaseCustomerViewData implements Serializable {

    private static final long serialVersionUID = 6652104882387392891L;
    public boolean isShow;
    /**
     * 选中状态
     */
    public boolean isCheck;
    /**
     * 时间描述
     */
    public String timeDescription;
    /**
     * 关注状态展示
     */
    public boolean showConcern;
    /**
     * 底部间隔
     */
    public boolean showGap;
    /**
     * 展示下拉更多提示
     */
    public boolean showMore;

    /**
     * 客户归属，1为“我的”，0为“非我的”，默认值为1
     */
    public int isWeOwn = 1;

    /**
     * 复制一份，只包含与展示相关的字段
     */
    public CustomerListItem3ViewData copy() {
        // isShow and isCheck are not copied, so the copy starts with both false; isWeOwn is
        // overwritten from the source, replacing the default of 1.
        CustomerListItem3ViewData c = new CustomerListItem3ViewData();
        c.customerMobile = this.customerMobile;
        c.customerName = this.customerName;
        c.customerId = this.customerId;
        c.isConcern = this.isConcern;
        c.showGap = this.showGap;
        c.timeDescription = this.timeDescription;
        c.showConcern = this.showConcern;
        c.showMore = this.showMore;
        c.isWeOwn = this.isWeOwn;
        return c;
    }

    /**
     * isConcern is an inherited field; these accessors read and write it directly.
     */
    public boolean isConcern() {
        return isConcern;
    }

    public void setConcern(boolean isConcern) {
        this.isConcern = isConcern;
    }
}
