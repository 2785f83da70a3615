/*
 * Titled group of search hot-word tags, shown on the search page.
 */
package com.brinovio.crmapp.entity.middleclass;

import java.util.List;

/**
 * 搜索页热词
 */

public class TagData {
    public String title;
    public List<String> tags;
}
