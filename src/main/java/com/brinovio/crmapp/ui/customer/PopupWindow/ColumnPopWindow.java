/*
 * Shows a list of column items in a popup and reports the tapped item to a caller-supplied
 * listener. The constructor stores the context and listener, sizes the window, inflates the layout
 * and fills the ListView through the inner adapter. A row tap reads the item from the adapter by
 * position, passes it on and then dismisses the popup.
 */
package com.brinovio.crmapp.ui.customer.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.adapter.AbsBaseAdapter;
import com.brinovio.crmapp.entity.middleclass.ColumnItemData;

import java.util.List;

/**
 *@description 栏目弹框
 */
public class ColumnPopWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private ColumnAdapter adapter;
    private ListView listView;
    private IColumnPopWindowListener listener;

    /**
     * A null listener is allowed: the selection is then dropped, but the popup still closes.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.onColumnSelected((ColumnItemData) adapter.getItem(position));
            }
            dismiss();
        }
    };

    public ColumnPopWindow(Context context, IColumnPopWindowListener listener, List<ColumnItemData> datas){
        this.context = context;
        this.listener = listener;

        // The width is a fixed 540 pixels, not dp, so its physical size changes with screen
        // density. The height follows the list content.
        setWidth(540);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = View.inflate(context, R.layout.pop_customer_type_view, null);
        setContentView(contentView);

        initListView(datas);
    }

    /**
     * 初始化listview
     */
    private void initListView(List<ColumnItemData> datas) {
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);

        adapter = new ColumnAdapter(context, datas);
        listView.setAdapter(adapter);
    }

    /**
     * 适配器
     */
    private class ColumnAdapter extends AbsBaseAdapter<ColumnItemData> {

        public ColumnAdapter(Context activity, List<ColumnItemData> list) {
            super(activity, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so hiding the
            // divider for position 0 can never carry over into a recycled row at another position.
            View view = View.inflate(context, R.layout.pop_customer_type_item_view, null);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            View lineView = view.findViewById(R.id.line);

            // 第一条没有分割线
            if (position == 0) {
                lineView.setVisibility(View.GONE);
            }

            // A null entry leaves the row with its default text and no tag, but the row is still
            // shown and can be clicked.
            ColumnItemData itemData = mListDatas.get(position);
            if (itemData != null) {
                tvName.setText(itemData.name);
                view.setTag(itemData);
            }
            return view;
        }
    }

    /**
     * The caller implements this. It is called from the row click handler, before the popup
     * dismisses.
     */
    public interface IColumnPopWindowListener{
        /**
         * 选择了栏目
         * @param itemData
         */
        void onColumnSelected(ColumnItemData itemData);
    }
}
