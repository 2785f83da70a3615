/*
 * Drives a paged list of extra history entries for one product. The constructor creates a
 * MoreHistoryNetModel and registers itself as the model's listener, and as the adapter and pull
 * listener of the page view's MListView. Callers set the product id and type, then call load.
 * Pull-to-refresh and load-more gestures go to the model's refresh and loadNextPage. Each result
 * arrives in onLoadFinish, which rebuilds the row holders, sets the page view's loading, empty or
 * error state, resets the list footer and redraws, and the adapter methods render each holder
 * through CRMViewUtils by its view type.
 */
package com.brinovio.crmapp.ui.product.detail.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.product.detail.model.MoreHistoryNetModel;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.ArrayList;

public class MoreHistoryNetController extends BaseAdapter implements
        BaseModel.IModelListener, IActionListener, MListView.IListViewListener {

    private MoreHistoryNetModel moreHistoryNetModel; // 更多产品业绩model
    private MListView mListView;

    private MoreHistoryPageView mPageview; // 更多产品业绩view
    private ArrayList<CRMViewUtils.ItemHolder> mData = new ArrayList<>();
    private Context mContext;

    private String mProductId;
    private String mProductType;

    /**
     * The page view must already return its list from getListView, because init wires that list at
     * once.
     */
    public MoreHistoryNetController(MoreHistoryPageView pageview, Context context) {
        mPageview = pageview;
        mContext = context;
        init();
    }

    public void setProductId(String productId) {
        mProductId = productId;
        LogHelper.logInfo("MoreHistoryNetController", "controller,productId = " + mProductId);
    }

    public void setProductType(String productType) {
        mProductType = productType;
    }

    /**
     * Each call creates a fresh model, so calling it again leaves the earlier model still pointing
     * at this listener but no longer used.
     */
    public void init() {
        moreHistoryNetModel = new MoreHistoryNetModel();
        moreHistoryNetModel.addListener(this);
        mListView = mPageview.getListView();
        mListView.setAdapter(this);
        mListView.setListViewListener(this);
    }

    /**
     * The id and type are copied into the model only here, so both setters must run before this
     * call to take effect.
     */
    public void load() {
        //启动model
        moreHistoryNetModel.setProductId(mProductId);
        moreHistoryNetModel.setProductType(mProductType);
        mPageview.showLoading();
        moreHistoryNetModel.load();
    }


    @Override
    public void onViewActionClick(Action action, View view, Object o) {

    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String error, boolean isEmpty, boolean isCache, boolean hasNoData) {
        mPageview.hideLoading();

        // Code 1 is the success value. On success with data the rows are rebuilt from the model's
        // whole item list, which already holds every page loaded since the last refresh.
        if (errorCode == 1 && !isEmpty) {
            mData.clear();
            mData.addAll(CRMViewUtils.convertToItemHolders(moreHistoryNetModel.getItems()));
        } else if (errorCode == 1 && isEmpty) {
            mData.clear();
            mPageview.showEmpty();
        } else if (StringUtils.isEmpty(error)) {
            mPageview.showErrorCode(errorCode);
        } else {
            mPageview.showErrorMessage(errorCode, error);
        }
        // The list always receives the negation of the hasNoData flag.
        if (hasNoData){
            mListView.hasNoData(false);
        } else {
            mListView.hasNoData(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Load-more is switched back on after every result, errors included.
        mListView.setPullLoadEnable(true);

        notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        moreHistoryNetModel.refresh();
    }

    @Override
    public void onLoadMore() {
        moreHistoryNetModel.loadNextPage();
    }

    @Override
    public int getCount() {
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
        // convertView is only handed back with a matching type because getItemViewType returns the
        // holder's own viewType. That value must lie between 0 and getViewTypeCount minus one, as
        // Android's adapter contract requires.
        CRMViewUtils.ItemHolder item = getItem(position);
        if (convertView == null) {
            convertView = CRMViewUtils.createView(item.viewType, mContext);
        }
        ((ItemViewBinder) convertView).setData(item);
        ((ItemViewBinder) convertView).setOnActionListener(this);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return ECRMViewType.getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmpty(mData) ? super.getItemViewType(position) : mData.get(position).viewType;
    }

    /**
     * Implemented by the hosting screen. The controller calls getListView once in init and the
     * show and hide methods from load and onLoadFinish.
     */
    public interface MoreHistoryPageView {

        void showLoading();

        void showErrorCode(int errorCode);

        void showErrorMessage(int errorCode, String error);

        void hideLoading();

        MListView getListView();

        void showEmpty();
    }
}
