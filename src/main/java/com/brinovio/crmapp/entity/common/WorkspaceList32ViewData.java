/*
 * Left and right text with a timestamp.
 */
package com.brinovio.crmapp.entity.common;

public class WorkspaceList32ViewData {

    /**
     * 左文案
     */
    public String leftValue;

    /**
     * 右文案
     */
    public String rightValue;

    public String timeStamp;
}
