/*
 * Product detail response. Its result carries the product id, title, minimum amount and
 * pre-consult flag. It also holds a sale state matching one of the three constants, the bottom
 * button text, share and manager info, and paged template items. Callers compare state against the
 * constants to choose what the page offers.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.entity.BaseData;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.TemplateViewData;
import com.brinovio.crmapp.entity.middleclass.ManagerInfo;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品详情数据
 */
public class ProductDetailResponse extends BaseResponseData implements Serializable {
    /**
     * The three states are fixed at 1, 2 and 3, and a state outside them matches none.
     */
    public static final int STATE_PRE_SALE = 1;    //代表预售期
    public static final int STATE_SALLING = 2;     //代表在售期
    public static final int STATE_SALE_FINISH = 3; //代表停售期

    /**
     * Inherits BaseData but not Serializable itself, even though the outer class declares it.
     */
    public class ProductDetailResponseData extends BaseData {
        /** 当前位置 */
        public int currentIndex;
        /** 是否还有更多 */
        public boolean hasNext;
        /** 产品ID */
        public String id;
        /** 底部按钮文字 */
        public String messageText;
        /** 是否已预约 */
        public boolean preConsulted;
        /** 当前状态，见 STATE_PRE_SALE / STATE_SALLING / STATE_SALE_FINISH */
        public int state;
        /** 标题 */
        public String title;
        /** 最小金额 */
        public double minMoney;
        /** 分享类 */
        public ShareInfo shareInfo;
        /**模板列表 */
        public ArrayList<TemplateViewData> viewitems;
        /** 经理信息 */
        public ManagerInfo managerInfo;

    }

    public ProductDetailResponseData result;
}
