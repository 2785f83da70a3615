/*
 * Negative client-side error codes and the message shown for each; any other code, -1 included,
 * gets the generic failure text.
 */
package com.brinovio.common.protocol;

/**
 * Client-side error codes, below zero so they never meet the server's codes.
 */
public class ProtocolErrors {
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_TIMEOUT = -3;
    public static final int ERROR_PARSE = -4;
    public static final int ERROR_NETWORK = -5;
    public static final int ERROR_EMPTY_DATA = -6;

    /**
     * Server codes also fall to the default branch, so a caller gets the generic message for them.
     */
    public static String getErrorMessage(int code) {
        switch (code) {
            case ERROR_TIMEOUT:
                return "网络请求超时";
            case ERROR_PARSE:
                return "数据解析错误";
            case ERROR_NETWORK:
                return "无法连接网络";
            case ERROR_EMPTY_DATA:
                return "暂无数据";
            default:
                return "请求失败";
        }
    }
}
