/*
 * Colored values for a detail table; position decides meaning, the first row titles and the second
 * row content.
 */
package com.brinovio.crmapp.entity.common;

import java.util.ArrayList;

public class SunPrivateDetailZ28ViewData {
    /**
     * 显示内容
     */
    public ArrayList<Values> values;
    
    /**
     * 第一行是title，第二行是具体内容，在这个地方采用索引的方式进行处理
     *
     */
    public class  Values
    {
        public String value;
        public String valueColor;
    }
}
