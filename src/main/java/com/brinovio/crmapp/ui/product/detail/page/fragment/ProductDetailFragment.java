/*
 * Shows a product's detail page: the fragment inflates its layout once, reads the product id and
 * type from its arguments, gives them to a ProductDetailController and starts loading. The
 * controller reports back through the ProductPageView callback. The callback drives the tips view
 * (loading, empty, error), fills the bottom view and passes the title and load completion on to an
 * optional listener. Arguments must be set with setProductArguments before the view is first
 * created, because they are read only then. The controller exists only after onCreateView has run.
 */
package com.brinovio.crmapp.ui.product.detail.page.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseFragment;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.TempleContainerScrollView;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;
import com.brinovio.crmapp.entity.response.ProductDetailResponse;
import com.brinovio.crmapp.ui.product.detail.controller.ProductDetailController;
import com.brinovio.crmapp.ui.product.detail.view.ProductDetailBottomView;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.lang.ref.WeakReference;

public class ProductDetailFragment extends BaseFragment implements ProductDetailBottomView.IBottomViewListener {
    private static final String TAG = ProductDetailFragment.class.getSimpleName();
    private static final String KEY_PRODUCT_ID = "BUNDLE_PRODUCT_ID";
    private static final String KEY_PRODUCT_TYPE = "BUNDLE_PRODUCT_TYPE";
    private static final String KEY_PRODUCT_NAME = "BUNDLE_PRODUCT_NAME";

    private View rootView;
    private CommonTipsView tipsView;
    private MListView listView;
    private ProductDetailBottomView bottomView;
    private ProductDetailController controller;

    private String productId;
    private String productType;
    private String productName;

    /**
     * Held weakly so the fragment does not keep the listener alive. Every use checks get() for
     * null, and until setListener is called events are simply dropped.
     */
    private WeakReference<ProductDetailFragmentListener> listenerRef;

    @Override
    public void onShareClick() {
        // Shares whatever ShareInfo the controller holds right now. The bottom view that triggers
        // this is wired up in initView2 only after the controller has been created.
        if (listenerRef!=null&&listenerRef.get()!=null) {
            listenerRef.get().onShare(controller.getShareInfo());
        }
    }

    /**
     * Stores id and type under the keys initView2 later reads, and replaces any earlier arguments
     * bundle. Call it before the fragment is added, since setArguments is then no longer accepted.
     */
    public static void setProductArguments(Fragment targetFragment, String productId, String productType) {
        LogHelper.logInfo(TAG, "setBundle: productId:"+ productId +"  productType:" + productType);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PRODUCT_ID, productId);
        bundle.putString(KEY_PRODUCT_TYPE, productType);
        targetFragment.setArguments(bundle);
    }
    public ProductDetailFragment() {
    }
    /**
     * Tapping the tips view reruns the same load with the id and type already given to the
     * controller.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            controller.load();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once per fragment instance and then reused, so initView2 and the
        // first load happen only on the first call.
        if (rootView==null){
            rootView = View.inflate(getContext(), R.layout.fragment_product_detail,null);
            LogHelper.logInfo(TAG, "请求数据11");
            initView2();
        }else {
            // A reused view may still be attached to an earlier container. Android refuses to add
            // a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent!=null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView2() {
        listView = (MListView) rootView.findViewById(R.id.lv_listview);
        tipsView = (CommonTipsView) rootView.findViewById(R.id.tip_view);
        bottomView = (ProductDetailBottomView) rootView.findViewById(R.id.bottom_view);
        bottomView.setBottomViewListener(this);
        tipsView.setOnClickListener(retryClickListener);

        // Loading is shown before the controller exists, so the loading state is visible from the
        // moment the view is created.
        tipsView.showLoadingView();
        controller = new ProductDetailController(getActivity(), callback);
        if (!StringUtils.isEmpty(productId)){
        }
        Bundle bundle = getArguments();
        LogHelper.logInfo(TAG, "开始取数据");
        // Without arguments the id and type stay null, yet load still runs below.
        if (bundle != null) {
            productId = bundle.getString(KEY_PRODUCT_ID);
            productType = bundle.getString(KEY_PRODUCT_TYPE);
            bottomView.setProductId(productId);
            bottomView.setProductType(productType);
            controller.setProductId(productId);
            controller.setProductType(productType);
            LogHelper.logInfo(TAG, "已经取得数据"+productId+"   "+productType);
        }
        LogHelper.logInfo(TAG, "已经取完数据");
        controller.load();
    }

    /**
     * Built as a field initializer, so it already exists when initView2 passes it to the
     * controller. Its methods touch views that exist only after initView2.
     */
    public ProductDetailController.ProductPageView callback = new ProductDetailController.ProductPageView() {

        @Override
        public TempleContainerScrollView getScrollView() {
            return null;
        }

        @Override
        public void showLoading() {
            tipsView.showLoadingView();
        }

        @Override
        public void hideLoading() {
            tipsView.hideLoadingView();
            // The listener is told loading ended each time the controller hides loading.
            if (listenerRef != null && listenerRef.get() != null) listenerRef.get().onLoadFinished();
        }

        @Override
        public void showEmpty() {
            tipsView.showEmpty();
        }

        @Override
        public void showError(String msg, int errorCode) {
            tipsView.showErrorView(msg, errorCode);
        }

        @Override
        public void showTitle(final String title) {
            if (listenerRef != null && listenerRef.get() != null) {
                bottomView.setProductName(title);
                listenerRef.get().onProductNameLoaded(title);
            }
        }

        @Override
        public void showProduct(ProductDetailResponse.ProductDetailResponseData data) {

            bottomView.fillDataToUi(data);
        }

        @Override
        public MListView getListView() {
            return listView;
        }

    };

    public void setListener(ProductDetailFragmentListener listener) {
        this.listenerRef = new WeakReference<ProductDetailFragmentListener>(listener);
    }

    public ProductDetailController getController() {
        return controller;
    }

    public interface ProductDetailFragmentListener {
        void onShare(ShareInfo shareInfo);
        void onProductNameLoaded(String productName);
        void onLoadFinished();
    }
}
