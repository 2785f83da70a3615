/*
 * Completes a refresh or load-more cycle on an MListView. It notifies the adapter and then updates
 * the view's refresh, load-more and no-data state. Whether pull-to-load stays enabled depends on
 * whether the list more than fills the visible rows.
 */
package com.brinovio.utils;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.List;

/**
 * 获取列表的公共方法
 *
 */
public class ListViewUtils {

    private final static int DELAY_MILLIS = 500;

    /**
     * 异步刷新Adapter
     *
     * @param start 上次加载的时间戳：毫秒
     * @param adapter
     * @param list
     * @param isHasMoreData
     */
    public static void refreshAdapter(final long start, final BaseAdapter adapter, final MListView listView, final List<?> list, final boolean isHasMoreData) {
        long end = System.currentTimeMillis();
        // The delay is all or nothing, not the remainder. If start was 200 ms ago the wait is 500
        // ms, and if it was 800 ms ago the wait is 0.
        long delayMillis = end - start > DELAY_MILLIS ? 0 : DELAY_MILLIS;
        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.hasNoData(isHasMoreData);
                updateLoadMoreState(listView, list);
            }
        }, delayMillis);

    }

    /**
     * update the load more
     */
    public static void updateLoadMoreState(MListView listView, List<?> list) {
        // Loading more is disabled when the visible rows can hold the whole list, or the list has
        // fewer than 4 items. Example: first 0, last 9, 1 header gives 8, so a list of 8 disables
        // it and a list of 9 enables it.
        if (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() >= list.size() || list.size() == 0 || list.size() < 4) {
            // 数据没有占满一屏幕
            listView.setPullLoadEnable(false);
        } else {// 数据超过一屏幕
            listView.setPullLoadEnable(true);
        }
    }

}
