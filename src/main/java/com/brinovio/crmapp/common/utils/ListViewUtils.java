/*
 * Sizes a ListView to the total height of its rows. It also tells whether a list shows a given
 * adapter, even when ListView has wrapped that adapter for header or footer views.
 */
package com.brinovio.crmapp.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
	
	/**
	 * 解决ListView嵌套ScrollView显示不全的情况
	 * */
	public static void setListViewHeightByChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// 计算子项View 的宽高
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three 40px rows with a 2px divider give 120 + 2*2 = 124.
		// An empty adapter gives a height of 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Whether the list shows this adapter, itself or wrapped with the list's header and footer
	 * views.
	 */
	public static boolean showsAdapter(ListView listView, ListAdapter adapter) {
		ListAdapter shown = listView.getAdapter();
		if (shown instanceof HeaderViewListAdapter) {
			shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
		}
		// This compares identity, not equals.
		return shown == adapter;
	}

}
