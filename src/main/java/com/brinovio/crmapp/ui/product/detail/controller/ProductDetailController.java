/*
 * Shows a product's detail page as a single list row that holds every template view. The
 * constructor creates a ProductDetailModel, listens to it, and registers as adapter and refresh
 * listener of the page view's MListView with load-more disabled. load and pull-to-refresh start
 * the model, and onLoadFinish pushes the title and product header to the page view, replaces the
 * template holders and redraws. getView then inflates a container and stacks one bound view per
 * holder in it. Clicks inside those views go to JumpActionManager together with the activity.
 */
package com.brinovio.crmapp.ui.product.detail.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.TempleContainerScrollView;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;
import com.brinovio.crmapp.entity.response.ProductDetailResponse;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.product.detail.model.ProductDetailModel;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.base.ECRMViewType;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailController extends BaseAdapter implements
        BaseModel.IModelListener, IActionListener, MListView.IListViewListener {
    private static final String TAG = ProductDetailController.class.getSimpleName();
    private ProductDetailModel mProductDetailModel;
    private ProductPageView mPageView;
    private Activity mActivity;

    private List<CRMViewUtils.ItemHolder> mData = new ArrayList<CRMViewUtils.ItemHolder>();
    private String mType;
    private MListView mListView;

    /**
     * Load-more stays disabled because onLoadMore does nothing for this page.
     */
    public ProductDetailController(Activity activiy, ProductPageView pageview) {
        mActivity = activiy;
        mData = new ArrayList<CRMViewUtils.ItemHolder>();
        mPageView = pageview;
        initModel();
        mListView = mPageView.getListView();
        mListView.setAdapter(this);
        mListView.setListViewListener(this);
        mListView.setPullLoadEnable(false);
    }

    private void initModel() {
        mProductDetailModel = new ProductDetailModel();
        mProductDetailModel.addListener(this);
    }

    public void setProductId(String productId) {
        mProductDetailModel.setProductId(productId);
    }

    public void setProductType(String type) {
        mProductDetailModel.setProductType(type);
    }

    /**
     * Returns null until a load has stored a product in the model.
     */
    public ShareInfo getShareInfo() {
        return mProductDetailModel == null ? null : mProductDetailModel
                .getShareInfo();
    }

    /**
     * Product id and type must be set before this, as the model builds its parameters from them.
     */
    public void load() {

        LogHelper.logInfo(TAG, "加载数据开始");
        mPageView.showLoading();
        mProductDetailModel.load();
    }

    @Override
    public void onRefresh() {
        mProductDetailModel.refresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String error,
                             boolean isEmpty, boolean isCache, boolean isNextPageEmpty) {
        mPageView.hideLoading();
        // On success the title and header are pushed even when no templates came back. In that
        // case the empty view is shown as well.
        if (errorCode == 1) {
            LogHelper.logInfo(TAG, "有数据返回----啦啦啦德玛西亚");
            mPageView.showTitle(mProductDetailModel.getTitle());
            mPageView.showProduct(mProductDetailModel.getProduct());
            mData.clear();
            mData.addAll(CRMViewUtils.convertToItemHolders(mProductDetailModel
                    .getTemplateViews()));

            if (StringUtils.isEmpty(mData)) {
                mPageView.showEmpty();
            }
        } else {
            // On failure mData is kept, so a previously loaded page stays under the error.
            mPageView.showError(error, errorCode);
        }

        mListView.stopRefresh();
        notifyDataSetChanged();
    }

    public double getMinMoney() {
        return mProductDetailModel.getMinMoney();
    }


    @Override
    public int getCount() {
        // The whole template list renders as one row, so the count is 1 whenever any holder
        // exists. Five holders still give one row.
        return StringUtils.isEmpty(mData) ? 0 : 1;
    }

    @Override
    public CRMViewUtils.ItemHolder getItem(int position) {
        // With one row only position 0 is asked for, which yields the first holder; getView does
        // not use it.
        return StringUtils.isEmpty(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call inflates a new container and creates every
        // template view again.
        return createChildView();
    }

    private View createChildView() {
        //初始化模版容器
        LinearLayout templateContainer = (LinearLayout) LayoutInflater
                .from(mActivity).inflate(R.layout.view_home, null);

        //开始添加模版
        if (!StringUtils.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                //循环遍历便利添加
                CRMViewUtils.ItemHolder item = mData.get(i);
                View v = CRMViewUtils.createView(item.viewType, mActivity);
                // A null view means createView made nothing for this type. The holder is skipped
                // instead of failing the whole page.
                if (v == null) {
                    continue;
                }
                ((ItemViewBinder) v).setData(item);
                ((ItemViewBinder) v).setOnActionListener(this);
                templateContainer.addView(v);
            }
        }

        return templateContainer;
    }

    @Override
    public int getViewTypeCount() {
        return ECRMViewType.getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The single row always reports type 1, which requires ECRMViewType.getTypeCount to be
        // greater than 1.
        return StringUtils.isEmpty(mData) ? super.getItemViewType(position) : 1;
    }

    @Override
    public void onViewActionClick(Action action, View view, Object entity) {
        JumpActionManager.getInstance().jump(mActivity, action);
    }

    /**
     * Implemented by the hosting screen. getScrollView is part of the contract, but this
     * controller never calls it.
     */
    public interface ProductPageView {
        TempleContainerScrollView getScrollView();

        void showProduct(ProductDetailResponse.ProductDetailResponseData product);

        void showTitle(String title);

        void showError(String message, int code);

        MListView getListView();

        void showLoading();

        void hideLoading();

        void showEmpty();
    }
}
