/*
 * Title strings shown in a sunshine private fund detail row.
 */
package com.brinovio.crmapp.entity.common;

import java.util.ArrayList;

public class SunPrivateDetailZ27ViewData {
    /**
     * 显示内容
     */
    public ArrayList<String> titles;
}
