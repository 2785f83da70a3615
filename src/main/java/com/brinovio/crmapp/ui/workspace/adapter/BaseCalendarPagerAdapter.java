package com.brinovio.crmapp.ui.workspace.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * 日历翻页Adapter的基类，每页一个月
 */
public abstract class BaseCalendarPagerAdapter extends PagerAdapter {
}
