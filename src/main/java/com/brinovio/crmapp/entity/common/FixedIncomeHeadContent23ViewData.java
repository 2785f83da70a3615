/*
 * Header content grid: each inner list is one row of values with optional colors.
 */
package com.brinovio.crmapp.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

public class FixedIncomeHeadContent23ViewData {
    /**
     * 后台返回的展示数据
     *<br>二维数组，每个二维元素（一维数组）做为一排</br>
     * 每个一维数组有三个内容，表现为上中下，一样大小</br>
     * 第一排展示百分比，第二排展示标签</br>
     * 第三排有颜色区分
     */
    public ArrayList<ArrayList<Value>> values;

    /**
     * One grid cell: its text and a color string.
     */
    public static class Value implements Serializable {
        public String value;
        public String color;
    }
}
