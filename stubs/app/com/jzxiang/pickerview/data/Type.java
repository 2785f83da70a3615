// Stand-in for the JZXiang TimePickerDialog library (com.jzxiang.pickerview), which no served
// repository offers: the wheel sets the app's callers ask for.
package com.jzxiang.pickerview.data;

/**
 * Which wheels the dialog shows.
 */
public enum Type {
    /** year, month, day, hour, minute */
    ALL,
    /** year, month, day */
    YEAR_MONTH_DAY,
    /** year, month */
    YEAR_MONTH
}
