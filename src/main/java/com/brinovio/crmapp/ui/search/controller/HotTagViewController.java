/*
 * Shows a type-filtered list of hot tags as clickable chips laid out in rows of an ItemPanel
 * supplied by the host. The controller owns a HotTagModel: setTypeAndLoad or reload starts a load,
 * and onLoadFinish takes the first tag group and hands its strings to showTags. showTags builds a
 * fresh TagAdapter and asks the panel to create its rows. Each chip is a TagItemView whose click
 * forwards its own string to the listener set through setOnTagClickedListener.
 */
package com.brinovio.crmapp.ui.search.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.TagData;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.view.ItemPanel;
import com.brinovio.crmapp.ui.customer.view.ItemPanelAdapter;
import com.brinovio.crmapp.ui.customer.view.PanelItem;
import com.brinovio.crmapp.ui.search.model.HotTagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 热门标签控制器
 */
public class HotTagViewController implements BaseModel.IModelListener {
    private Context context;
    private HotTagModel model;
    private TagViewHost host;
    private ItemPanel panel;
    private OnTagClickedListener tagClickListener;

    /**
     * Description: 标签点击监听器
     */
    public interface OnTagClickedListener {

        /**
         * 响应标签点击事件
         *
         * @param tag 标签
         */
        void onTagClicked(String tag);
    }

    /**
     * Supplies the panel the controller draws into; getPanel is read once, in the constructor.
     */
    public interface TagViewHost {

        ItemPanel getPanel();

        void onTagSelected(String tag);

    }

    /**
     * Description: 用panel 实现
     */
    private class TagItemView extends PanelItem<String> implements View.OnClickListener {
        private View itemView;
        private TextView label;

        public TagItemView(Context context) {
            super(context);
        }

        /**
         * The label is only set in createView, and its text only in bindData, so both must run
         * before the width is asked for. The width is the measured text rounded half up, plus the
         * px_30 padding on each side and the px_25 left margin that createView also applies; text
         * measuring 100.6 px counts as 101 plus those three sizes.
         */
        @Override
        public int getItemWidth() {
            float textWidth = label.getPaint().measureText(label.getText().toString());
            int margin = context.getResources().getDimensionPixelSize(R.dimen.px_25);
            int leftPadding = context.getResources().getDimensionPixelSize(R.dimen.px_30);
            int rightPadding = context.getResources().getDimensionPixelSize(R.dimen.px_30);
            return (int) (textWidth + 0.5F) + leftPadding + rightPadding + margin;
        }

        @Override
        public View createView() {
            itemView = View.inflate(context, R.layout.view_search_tag_item, null);
            label = (TextView) itemView.findViewById(R.id.tvName);
            LinearLayout.LayoutParams lpItemView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpItemView.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_25);
            itemView.setOnClickListener(this);
            itemView.setLayoutParams(lpItemView);

            return itemView;
        }

        @Override
        public void bindData(String item) {
            if (null != item)
                label.setText(item);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set; the data is the tag string that
            // TagAdapter set through setData.
            if (null != tagClickListener) {
                tagClickListener.onTagClicked((String) getData());
            }
        }
    }

    private class TagAdapter extends ItemPanelAdapter {
        /**
         * Own copy of the tags, so count and positions stay fixed if the caller's list changes
         * later; empty input leaves it empty.
         */
        List<String> labels = new ArrayList<String>();
        private Context context;
        List<TagItemView> itemViews = new ArrayList<HotTagViewController.TagItemView>();

        public TagAdapter(Context context, List<String> tags) {
            this.context = context;
            if (!StringUtils.isEmpty(tags))
                this.labels.addAll(tags);
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public PanelItem createItemView(int position, boolean isLastInRow, ViewGroup parent) {
            TagItemView v = new TagItemView(context);
            v.setData(labels.get(position));
            itemViews.add(v);
            return v;
        }

        /**
         * Every row is a wrap-content horizontal container whose px_40 top margin separates it
         * from the row above.
         */
        @Override
        public LinearLayout getRowLayout(int row) {
            LinearLayout rowView = new LinearLayout(context);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.topMargin = context.getResources().getDimensionPixelSize(R.dimen.px_40);
            rowView.setLayoutParams(ll);
            return rowView;
        }

    }

    /**
     * Registers for the model's results at once and keeps the host's panel, so the host must
     * already have its panel when this runs.
     */
    public HotTagViewController(Context context, TagViewHost host) {
        this.context = context;
        this.host = host;
        model = new HotTagModel();
        model.addListener(this);
        panel = host.getPanel();
    }

    /**
     * 设置参数并且加载
     *
     * @param type 类型
     */
    public void setTypeAndLoad(int type) {
        model.setType(type);
        model.load();
    }

    /**
     * 刷新
     */
    public void reload() {
        model.load();
    }

    /**
     * Description: 数据加载完成的回调.
     */
    @Override
    public void onLoadFinish(BaseModel _model, int code, String message,
                             boolean loadFromServer, boolean isDataEmpty, boolean hasNext) {
        // Any code other than 1 clears the chips; success shows only the first tag group, and no
        // group at all clears the panel through showTags(null).
        if (code == 1) {
            TagData tag = model.getFirstTag();
            if (null == tag) {
                showTags(null);
            } else {
                showTags(tag.tags);
            }
        } else {
            this.panel.removeAllViews();
        }
    }

    /**
     * Description:显示热门标签
     *
     * @param data 显示数据的内容
     */
    public void showTags(List<String> data) {
        // Views are removed first so a second load replaces the chips instead of adding to them;
        // null data leaves the panel empty, and an empty list gives an adapter with zero items.
        this.panel.removeAllViews();
        if (null != data) {
            TagAdapter adapter = new TagAdapter(context, data);
            panel.setAdapter(adapter);
            panel.create();
        }
    }

    /**
     * 设置标签单击监听器
     *
     * @param listener 监听器
     */
    public void setOnTagClickedListener(OnTagClickedListener listener) {
        this.tagClickListener = listener;
    }
}
