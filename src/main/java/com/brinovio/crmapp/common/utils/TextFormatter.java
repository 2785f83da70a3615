/*
 * Returns "--" for text that StringUtils.isEmpty reports empty, and otherwise returns the text
 * unchanged.
 */
package com.brinovio.crmapp.common.utils;

public class TextFormatter {

    public static String valueOrDash(String text) {
        return StringUtils.isEmpty(text)?"--":text;
    }
}
