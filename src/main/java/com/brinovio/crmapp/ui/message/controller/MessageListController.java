/*
 * Adapter for one message column. It owns a paged model that fetches the column's messages by
 * columnId and turns the model's view items into item holders for the list. The hosting page
 * supplies the list and the loading, empty and error views through PageView. attach must run
 * before the list shows this column. Load, pull-to-refresh, load-more and item-refresh requests
 * all go to the model, and its onLoadFinish callback rebuilds the data and updates the list.
 * Several controllers can share one list, so a callback for a controller that is not the list's
 * current adapter only stores data and stops the indicators.
 */
package com.brinovio.crmapp.ui.message.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.ListViewUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.common.model.SampleMultiPageModel;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.IMessageItemViewListener;
import com.brinovio.crmapp.view.MessageItemView;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个消息栏目的列表Adapter：分页加载、下拉刷新，条目跳转后返回时刷新
 */
public class MessageListController extends BaseAdapter implements BaseModel.IModelListener, IActionListener,
        MListView.IListViewListener, IMessageItemViewListener {

    /**
     * 跳转时的requestCode，消息条目在返回结果为1时请求刷新列表
     */
    private static final int REQUEST_CODE_MESSAGE = 1;

    /**
     * 消息列表的条目提供自己的时间戳
     */
    public interface TimeStampProvider {
        String getTimeStamp();
    }

    /**
     * 列表所在页面
     */
    public interface PageView {
        MListView getListView();

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showError(int code, String message);
    }

    private Context mContext;
    private PageView mPageView;
    private SampleMultiPageModel messageListModel;
    private ArrayList<CRMViewUtils.ItemHolder> mDatas = new ArrayList<>();

    public MessageListController(Context context, PageView pageView, String columnId) {
        mContext = context;
        mPageView = pageView;
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        messageListModel = new SampleMultiPageModel(ApiUrls.messageListUrl, null, params);
        messageListModel.addListener(this);
    }

    /**
     * 把列表交给这个栏目：设置Adapter和下拉监听
     */
    public void attach() {
        // Replaces the list's adapter and listener, so pull and scroll events from then on reach
        // this controller's model.
        mPageView.getListView().setAdapter(this);
        mPageView.getListView().setListViewListener(this);
    }

    /**
     * True when the last successful load left holders in mDatas, whether or not this controller is
     * attached.
     */
    public boolean hasData() {
        return !StringUtils.isEmpty(mDatas);
    }

    /**
     * Unlike onRefresh, this shows the page's loading view first. It serves the first load of a
     * column and the retry from the tips view.
     */
    public void load() {
        mPageView.showLoading();
        messageListModel.refresh();
    }

    @Override
    public void onRefresh() {
        messageListModel.refresh();
    }

    @Override
    public void onLoadMore() {
        messageListModel.loadNextPage();
    }

    @Override
    public void onRefreshView() {
        messageListModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String message, boolean willRequestContinue, boolean isFirstPage,
                             boolean hasMore) {
        // The shared list may be showing another column's controller. In that case new data is
        // kept only on success and the indicators are stopped, without touching the tips view or
        // calling notifyDataSetChanged.
        if (!ListViewUtils.showsAdapter(mPageView.getListView(), this)) {
            if (code == 1) {
                mDatas = CRMViewUtils.buildItemHolders(messageListModel.getViewItems());
            }
            mPageView.getListView().stopRefresh();
            mPageView.getListView().stopLoadMore();
            return;
        }
        mPageView.hideLoading();
        // Code 1 is success, and the holders are rebuilt from the model's view items, so an empty
        // result shows the empty view. On failure the error view appears only when there are no
        // rows to keep. Otherwise the old rows stay and a toast reports the failure.
        if (code == 1) {
            mDatas = CRMViewUtils.buildItemHolders(messageListModel.getViewItems());
            if (StringUtils.isEmpty(mDatas)) {
                mPageView.showEmpty();
            }
        } else if (StringUtils.isEmpty(mDatas)) {
            mPageView.showError(code, message);
        } else {
            ToastUtils.showToast(mContext, "拉取更多数据失败", false);
        }
        MListView listView = mPageView.getListView();
        // Passes the inverse of hasMore, so the list is told there is no more data when the model
        // reports no further pages.
        listView.hasNoData(!hasMore);
        listView.stopRefresh();
        listView.stopLoadMore();
        // Load-more is re-enabled after every finished request, whatever the result.
        listView.setPullLoadEnable(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 instead of reading the list when mDatas is empty.
        return StringUtils.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public CRMViewUtils.ItemHolder getItem(int position) {
        return StringUtils.isEmpty(mDatas) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CRMViewUtils.ItemHolder holder = getItem(position);
        // A recycled convertView is rebound without being recreated. This works because ListView
        // only hands back views of the type getItemViewType gave for that position.
        if (convertView == null) {
            convertView = CRMViewUtils.createView(holder.viewType, mContext);
        }
        ((ItemViewBinder) convertView).setData(holder);
        ((ItemViewBinder) convertView).setOnActionListener(this);
        // Only message rows get the message-item listener, whose onRefreshView reloads the column.
        if (convertView instanceof MessageItemView) {
            ((MessageItemView) convertView).setOnMessageItemViewListener(this);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each holder's viewType is the row type and must be below getViewTypeCount, as ListView
        // recycling requires.
        return StringUtils.isEmpty(mDatas) ? super.getItemViewType(position) : mDatas.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return ECRMViewType.getTypeCount();
    }

    @Override
    public void onViewActionClick(Action action, View view, Object data) {
        // Opens the action's target for a result with request code 1. The view and data arguments
        // are not used.
        JumpActionManager.getInstance().jumpForResult((Activity) mContext, action, REQUEST_CODE_MESSAGE);
    }
}
