/*
 * Search types: FIRST customers, SECOND products, THIRD picks one customer.
 */
package com.brinovio.crmapp.ui.search.model;

/**
 * Description: 搜索类型
 */
public interface SearchMode {
    int FIRST = 0;

    int SECOND = 1;

    int THIRD = 2;

}
