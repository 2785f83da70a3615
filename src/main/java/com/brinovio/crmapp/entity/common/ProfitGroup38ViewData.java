/*
 * A title and text pair for a profit group display.
 */
package com.brinovio.crmapp.entity.common;

public class ProfitGroup38ViewData {

    public String title;
    public String text;
}
