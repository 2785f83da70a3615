package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng social SDK's log switch, which can't be had here.
 */
public class Log {
    public static boolean LOG = false;
}
