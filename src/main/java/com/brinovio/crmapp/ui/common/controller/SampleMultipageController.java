/*
 * Drives a paged list screen. It owns a SampleMultiPageModel built from the API method, version
 * and extra params, and it registers itself as the model's listener and as the MListView's adapter
 * and pull listener. Pull-to-refresh and load-more go straight to the model. Each onLoadFinish
 * rebuilds mData from the model's accumulated view items, updates the loading, empty or error view
 * through PageView, and resets the list's refresh and footer state before notifyDataSetChanged.
 * Item action taps are forwarded to JumpActionManager.
 */
package com.brinovio.crmapp.ui.common.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.common.model.SampleMultiPageModel;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SampleMultipageController extends BaseAdapter implements BaseModel.IModelListener, IActionListener, MListView.IListViewListener {

    private static final String TAG = SampleMultipageController.class.getSimpleName();
    private final SampleMultiPageModel mListModel;

    private Context mContext;

    private PageView mPageView;
    private MListView mListView;

    /**
     * Rows currently shown. They are replaced as a whole on every successful load rather than
     * appended, because the model already keeps the earlier pages.
     */
    private ArrayList<CRMViewUtils.ItemHolder> mData;

    public SampleMultipageController(Context context, PageView pageView, String apiMethod, String apiVersion,HashMap<String, String> extraParams) {
        mContext = context;
        mPageView = pageView;
        mListView = mPageView.getListView();
        mListModel = new SampleMultiPageModel(apiMethod,apiVersion,extraParams);
        mListModel.addListener(this);
        mListView.setAdapter(this);
        mListView.setListViewListener(this);
        mData = new ArrayList<CRMViewUtils.ItemHolder>();
    }

    /**
     * Shows loading first; hideLoading runs when the model answers through onLoadFinish. The
     * hosting pages also call this as their retry action.
     */
    public void load() {
        mPageView.showLoading();
        mListModel.load();
    }


    // 刷新监听
    @Override
    public void onRefresh() {
        mListModel.refresh();
    }

    // 加载更多监听
    @Override
    public void onLoadMore() {
        mListModel.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean cacheUsed, boolean isEmpty, boolean hasMore) {
        LogHelper.logInfo(TAG, "onLoadSuccess");
        mPageView.hideLoading();
        // When isEmpty is set, the model's additional info is handed to the page; it is null if no
        // response has been stored yet.
        if(isEmpty){
            mPageView.showData(mListModel.getAdditionalInfo());
        }
        // Both success branches (code 1) do the same rebuild whether or not the cache was used.
        // For example, after three loaded pages of 10 items, mData holds 30 holders.
        if (code == 1 && !cacheUsed) {
            mData.clear();
            mData.addAll(CRMViewUtils.convertToItemHolders(mListModel.getViewItems()));
            LogHelper.logInfo(TAG, "mData size:" + mData.size());
            if(mData.isEmpty()){
                mPageView.showEmpty();
            }
        } else if(code == 1 && cacheUsed) {
            mData.clear();
            mData.addAll(CRMViewUtils.convertToItemHolders(mListModel.getViewItems()));
            if(mData.isEmpty()){
                mPageView.showEmpty();
            }
        } else{
            // Any code other than 1 keeps the previous mData and shows an error, preferring the
            // server message and falling back to the code when the message is empty.
            if(StringUtils.isEmpty(msg)){
                mPageView.showErrorCode(code);
            }else{
                mPageView.showErrorMessage(msg, code);
            }
        }

        // When hasMore is false the list is marked as having no more data, so load-more is not
        // offered again until a load reports more.
        if (hasMore) {
            mListView.hasNoData(false);
        } else {
            mListView.hasNoData(true);
        }
        // Both stop calls run on every outcome, so no refresh or load-more indicator is left
        // running after a failure.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.checkListViewFooterVisiable(mData, 6);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return StringUtils.isEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public CRMViewUtils.ItemHolder getItem(int position) {
        return StringUtils.isEmpty(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem throws for a position outside mData, so positions must come from the current
        // getCount.
        final CRMViewUtils.ItemHolder item = getItem(position);
        // Every view from CRMViewUtils.createView must implement ItemViewBinder, because both new
        // and recycled views are cast and rebound with this item's data and listener.
        View itemView;
        // The list supplies a convertView of the same view type as this position, so reusing it
        // without a type check is valid.
        if (convertView == null) {
            itemView = CRMViewUtils.createView(item.viewType, mContext);
        } else {
            itemView = convertView;
        }
        ((ItemViewBinder) itemView).setData(item);
        ((ItemViewBinder) itemView).setOnActionListener(this);
        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned viewType must lie between 0 and getViewTypeCount() - 1, as BaseAdapter
        // requires for view recycling.
        return StringUtils.isEmpty(mData) ? super.getItemViewType(position) : mData.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return ECRMViewType.getTypeCount();
    }

    /**
     * mContext is cast to Activity for the jump, so the controller must be built with an Activity
     * context; both hosting pages pass one.
     */
    @Override
    public void onViewActionClick(Action action, View v, Object data) {
        // 跳转操作
        JumpActionManager.getInstance().jump((Activity) mContext, action);
    }

    /**
     * Implemented by the screen that hosts the list; the controller calls it from load and
     * onLoadFinish on the page given to the constructor.
     */
    public interface PageView {
        MListView getListView();

        void showData(JSONObject data);

        void showErrorMessage(String message, int code);

        void showErrorCode(int code);

        void showLoading();

        void hideLoading();

        void showEmpty();
    }
}
