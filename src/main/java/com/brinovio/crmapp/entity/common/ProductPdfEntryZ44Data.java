/*
 * Trust product PDF entry block: a title and entries, each a name with an Action to follow.
 */
package com.brinovio.crmapp.entity.common;

import com.brinovio.common.entity.BaseData;
import com.brinovio.crmapp.entity.Action;

import java.util.List;

/**
 * Package: com.brinovio.crmapp.entity.common<br><br>
 *  信托产品, 信托产品Tab PDF入口 Z44
 */
public class ProductPdfEntryZ44Data extends BaseData
{
    public String title;
    
    public List<ItemData> list;
    
    /**
     * Each entry extends BaseData, as the outer block does.
     */
    public static class ItemData extends BaseData
    {
        public String name;
        public Action action;
    }
}
