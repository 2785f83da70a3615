/*
 * Builds one FilterPanelView per panel description inside a host container, then reads or resets
 * their selections. renderPanels must run first, because it fills panelViews, which
 * collectSelections and resetPanels walk. Each panel's own controller holds its id and its current
 * selection.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.content.Context;
import android.widget.LinearLayout;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.FilterItemData;
import com.brinovio.crmapp.entity.middleclass.FilterPanelData;
import com.brinovio.crmapp.ui.customer.view.FilterPanelView;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterPanelListController {
	private static final String TAG = FilterPanelListController.class.getSimpleName();
	public interface FilterPanelContainer {
		public LinearLayout getContainer();
		public void clearPanels();
	}
	private List<FilterPanelData> panelData = new ArrayList<>();
	private List<FilterPanelView> panelViews = new ArrayList<>();
	private FilterPanelContainer callback;
	private Context context;
	
	public FilterPanelListController(Context context, FilterPanelContainer callback) {
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * 渲染列表
	 */
	public void renderPanels(List<FilterPanelData> datas) {
		// Host views are cleared before the lists, so a re-render replaces the panels; a null or
		// empty list leaves no panels.
		callback.clearPanels();
		panelData.clear();
		if (!StringUtils.isEmptyList(datas)) {
			panelData.addAll(datas);
		}
		FilterPanelData data;
		FilterPanelView itemView;
		panelViews.clear();
		for (int i = 0; i < panelData.size(); i++) {
			data = panelData.get(i);
			itemView = new FilterPanelView(context);
			callback.getContainer().addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Each view is added to the container before its panel data is set.
			itemView.getController().setPanel(data);
			panelViews.add(itemView);
		}
	}
	
	/**
	 * 获得筛选数据
	 */
	public Map<String,String> collectSelections() {
		// Panels with no id, no selected item or an empty item id are skipped. A repeated panel id
		// keeps the later panel's item: two panels with id "area" and selected ids 3 and 5 give
		// area=5.
		Map<String, String> selectData = new HashMap<>();
		FilterItemData selectedItem = null;
		String panelId = "";
		for (int i = 0; panelViews != null && i < panelViews.size(); i++) {
			FilterPanelView filterPanel = panelViews.get(i);
			selectedItem = filterPanel.getController().getSelectedItem();
			panelId = filterPanel.getController().getPanelId();
			if (!StringUtils.isEmpty(panelId) && selectedItem != null && !StringUtils.isEmpty(selectedItem.id)) {
				selectData.put(panelId, selectedItem.id);
				LogHelper.logInfo(TAG, "选择的筛选数据：" + panelId + "          " + selectedItem.id);
			}
		}
		LogHelper.logInfo(TAG, "选择筛选数据结束");
		return selectData;
	}
	
	public void resetPanels() {
		for (int i = 0; panelViews != null && i < panelViews.size(); i++) {
			// Each panel refreshes its own selection, and the panels themselves are not rebuilt.
			panelViews.get(i).getController().refreshSelection();
		}
	}
}
