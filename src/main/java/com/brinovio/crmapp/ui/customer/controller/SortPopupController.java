/*
 * Binds a list of sort options to the ListView supplied by SortPopupView and reports taps back
 * through onSortItemSelected. The constructor attaches the adapter over sortItems and the click
 * listener. updateData later refills that same list and invalidates the adapter. On a tap, an item
 * whose arrowDirection is 3 is toggled before it is handed to the callback.
 */
package com.brinovio.crmapp.ui.customer.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.adapter.AbsBaseAdapter;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.SortItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序View控制器
 */
public class SortPopupController {
    //点击的位置
    private int clickedPosition;
    //每次选择的位置
    private int lastSelectedPosition;
    /**
     * The list given to the adapter at construction. The click listener indexes it by row
     * position, and updateData changes it in place without reassigning it.
     */
    List<SortItemData> sortItems = new ArrayList<SortItemData>();
    private Context context;
    private SortPopupView callback;
    private SortItemAdapter adapter;

    public SortPopupController(Context context, SortPopupView callback) {
        this.context = context;
        this.callback = callback;

        // Seeds five entries so the list has rows before updateData, which replaces them all.
        for (int i = 0; i < 5; i++) {
            SortItemData sortItemData = new SortItemData();
            sortItemData.name = "测试" + i;
            sortItems.add(sortItemData);
        }
        // Both the adapter and the listener are attached in the constructor, so getListView must
        // already return the ListView when this object is built.
        adapter = new SortItemAdapter(this.context, sortItems);
        this.callback.getListView().setAdapter(adapter);
        this.callback.getListView().setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (sortItems != null) {
                clickedPosition = position;
                if (sortItems.get(position) != null) {
                    // Only entries with arrowDirection 3 are toggled on each tap. All others reach
                    // the callback unchanged.
                    if (sortItems.get(position).arrowDirection == 3) {
                        sortItems.get(position).toggle();
                    }
                    // The callback receives the same object held in sortItems, so it sees the
                    // toggled state.
                    callback.onSortItemSelected(sortItems.get(position));
                    lastSelectedPosition = clickedPosition;
                }
            }
        }
    };

    /**
     * 更新数据
     */
    public void updateData(List<SortItemData> sortItems) {
        // Incoming null or empty data leaves the list empty, and the adapter is still
        // invalidated. Contents are replaced in place rather than by reassigning the field.
        this.sortItems.clear();
        if (!StringUtils.isEmpty(sortItems)) {
            this.sortItems.addAll(sortItems);
        }
        // Tells the ListView its rows are no longer valid, so it rebuilds them from the refilled
        // list.
        adapter.notifyDataSetInvalidated();
    }

    private class SortItemAdapter extends AbsBaseAdapter {
        public SortItemAdapter(Context mContext, List mListDatas) {
            super(mContext, mListDatas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row instead of reusing convertView.
            View view = View.inflate(context, R.layout.pop_customer_sort_item_view, null);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            View line = view.findViewById(R.id.line);
            // Only the first row shows no divider line.
            if(position == 0){
                line.setVisibility(View.GONE);
            }
            SortItemData item = (SortItemData) mListDatas.get(position);
            if (item != null) {
                tvName.setText(item.name);
                // The row view carries its SortItemData as its tag. A null item leaves the row
                // text and tag unset.
                view.setTag(item);
            }
            return view;
        }
    }

    public interface SortPopupView {
        ListView getListView();

        void onSortItemSelected(SortItemData item);
    }
}
