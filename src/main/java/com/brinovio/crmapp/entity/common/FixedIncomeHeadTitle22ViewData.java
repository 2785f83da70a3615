/*
 * Column titles for a recommended product list header, plus a flag for showing the gap below.
 */
package com.brinovio.crmapp.entity.common;

import java.util.ArrayList;

public class FixedIncomeHeadTitle22ViewData {
    /**
     * 推荐列表标题列表 </br>
     * 产品名称、七日年化、起投金额、投资详情/="…"等</br>
     *（七日年化、起投金额是金融服务器直接拉去的组装的字符串）
     */
    public ArrayList<String> titles;

    /**
     * 是否显示分割条
     */
    public boolean showGap;
}
