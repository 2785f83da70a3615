/*
 * Bottom action bar of the product detail screen. It inflates its own layout and sends clicks on
 * five areas to one handler: collect or uncollect, call, message, share and appoint. The collected
 * state starts from the preConsulted flag given to fillDataToUi. It changes only when a collect or
 * uncollect model reports nRet == 1 through onLoadFinish. Product id, type and name should be set
 * before the first collect or uncollect tap, because each model copies them only once, when it is
 * first created. A shared loading dialog is shown before each model load and hidden when the load
 * finishes.
 */
package com.brinovio.crmapp.ui.product.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.dialog.ManagerInfoDialog;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.view.widget.NetPromptDialog;
import com.brinovio.crmapp.entity.response.ProductDetailResponse;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.product.appoint.page.AppointProductActivity;
import com.brinovio.crmapp.ui.product.detail.model.ProductAttrExtraModel;
import com.brinovio.crmapp.ui.product.detail.model.ProductAttrModel;
import com.brinovio.crmapp.ui.product.detail.page.activity.MarketMsgActivity;
import com.brinovio.utils.LogHelper;

/**
 * 产品详情 底部控制栏
 */
public class ProductDetailBottomView extends RelativeLayout implements View.OnClickListener, BaseModel.IModelListener {
    private static final String TAG = ProductDetailBottomView.class.getSimpleName();
    private LinearLayout llCollection, llCall, llShare, llMsg;
    private RelativeLayout rlAppoint;
    private ImageView ivCollection;
    private TextView tvCollection;
    /**
     * Created on the first collect or uncollect request and reused for every later one.
     */
    private NetPromptDialog netPromptDialog;
    /**
     * Built once, from the manager info present at the first call tap, and reused after that.
     */
    private ManagerInfoDialog managerInfoDialog;

    /**
     * Both constructors run initView, so the child views and click listeners exist right after
     * construction.
     */
    public ProductDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 填充数据到Ui
     *
     * @param productDetailResponseData
     */
    public void fillDataToUi(ProductDetailResponse.ProductDetailResponseData productDetailResponseData) {
        // The field is stored even when the argument is null. A null value then makes the message
        // tap show the empty toast and the call tap do nothing, while isCollect keeps its old
        // value.
        this.productDetailResponseData = productDetailResponseData;
        if (productDetailResponseData != null) {
            //设置是否收藏
            isCollect = productDetailResponseData.preConsulted;
            // Updates the icon and label right away so they match the server's collected flag.
            refreshCollectIcon();
        }
    }

    /**
     * 初始化控制View
     */
    private void initView() {
        // A non-null root is passed, so the layout is attached to this view and the returned view
        // is this view itself.
        View view = View.inflate(getContext(), R.layout.view_product_detail_bottom, this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        ivCollection = (ImageView) view.findViewById(R.id.iv_collection);
        llCall = (LinearLayout) view.findViewById(R.id.ll_call);
        llShare = (LinearLayout) view.findViewById(R.id.ll_share);
        llMsg = (LinearLayout) view.findViewById(R.id.ll_msg);
        llCollection = (LinearLayout) view.findViewById(R.id.ll_collection);
        rlAppoint = (RelativeLayout) view.findViewById(R.id.rl_appoint);
        tvCollection = (TextView) view.findViewById(R.id.tv_collection);
        // Every area uses this view as its click listener, and onClick tells them apart by id.
        llCollection.setOnClickListener(this);
        llCall.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llMsg.setOnClickListener(this);
        rlAppoint.setOnClickListener(this);
    }

    /**
     * 设置内容所在区域背景颜色（当前为空实现）
     */
    public void setContentBackground(int backGroundColor) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call:
                //拨打电话
                showCallDialog();
                break;
            case R.id.ll_msg:
                //查看微信版本内容
                onMsgIconClick();
                break;
            case R.id.ll_share:
                //分享产品
                if (listener != null) {
                    listener.onShareClick();
                }
                break;
            case R.id.ll_collection:
                //收藏产品
                onCollectClick();
                break;
            case R.id.rl_appoint:
                //预约
                LogHelper.logInfo("ProductDetailBottomView", "productId:" + productId + "   productType : " + productType + "   productName:" + productName);
                AppointProductActivity.start(getContext(), productId, productType, productName);
                break;
            default:
                break;
        }
    }

    /**
     * Label and drawable both come only from isCollect, so they always change together.
     */
    private void refreshCollectIcon() {
        if (isCollect) {
            tvCollection.setText("已收藏");
            ivCollection.setImageDrawable(getContext().getResources().getDrawable(R.drawable.collect_icon));
        } else {
            tvCollection.setText("收藏");
            ivCollection.setImageDrawable(getContext().getResources().getDrawable(R.drawable.uncollect_icon));
        }
    }

    private void onMsgIconClick() {
        // Opens the message page only when data exists and messageText is not empty. A null or
        // empty text shows a toast instead.
        if (productDetailResponseData != null && !StringUtils.isEmpty(productDetailResponseData.messageText)) {
            MarketMsgActivity.start(getContext(), productDetailResponseData.messageText);
        } else {
            ToastUtils.showToast("微信版本内容为空", false);
        }
    }

    private void onCollectClick() {
        // The current state picks the request. For example, with isCollect true the tap sends the
        // cancel request.
        if (isCollect) {
            cancelCollectProduct();
        } else {
            collectProduct();
        }
    }

    /**
     * Separate objects for collect and cancel, so onLoadFinish can tell which one finished by
     * comparing references.
     */
    private ProductAttrExtraModel collectProductModel;
    private ProductAttrModel cancelCollectProductModel;

    private void collectProduct() {
        // Created and given the product only on first use. Later changes to productId or
        // productType do not reach this model.
        if (collectProductModel == null) {
            collectProductModel = new ProductAttrExtraModel();
            collectProductModel.addListener(this);
            collectProductModel.setProduct(productId, productType);
        }
        // The loading dialog goes up before the load and stays up until onLoadFinish hides it.
        showLoadingDialog();
        collectProductModel.load();
    }

    private void cancelCollectProduct() {
        if (cancelCollectProductModel == null) {
            cancelCollectProductModel = new ProductAttrModel();
            cancelCollectProductModel.addListener(this);
            cancelCollectProductModel.setProduct(productId, productType);
        }
        showLoadingDialog();
        cancelCollectProductModel.load();
    }

    private IBottomViewListener listener;

    /**
     * Only one listener is kept. A new call replaces the old one, and null turns off share
     * forwarding.
     */
    public void setBottomViewListener(IBottomViewListener listener) {
        this.listener = listener;
    }

    public interface IBottomViewListener {
        /**
         * 点击分享按钮
         */
        public void onShareClick();
    }

    @Override
    public void onLoadFinish(BaseModel model, int nRet, String strRetInfo, boolean isFromCache, boolean isDataErr, boolean idEmpty) {
        // The dialog is hidden first, on success and on failure alike.
        hideLoadingDialog();
        // Any model that is not the collect model is handled as the cancel model. In the code
        // shown, only these two models register this listener.
        if (model == collectProductModel) {
            this.onCollectModelLoadFinish(nRet, strRetInfo);
        } else {
            this.onCancelCollectModelLoadFinish(nRet, strRetInfo);
        }
    }

    /**
     * 收藏Model加载完成
     */
    private void onCollectModelLoadFinish(int nRet, String strRetInfo) {
        // Only nRet == 1 counts as success. After a successful collect, isCollect is true, so the
        // next tap sends a cancel request.
        if (nRet == 1) {
            isCollect = true;
            refreshCollectIcon();
            ToastUtils.showToast("收藏成功", false);
        } else {
            ToastUtils.showToast("收藏失败", false);
        }
    }

    /**
     * 取消收藏Model加载完成
     */
    private void onCancelCollectModelLoadFinish(int nRet, String strRetInfo) {
        // On failure isCollect stays unchanged, so the icon still shows the collected state.
        if (nRet == 1) {
            isCollect = false;
            refreshCollectIcon();
            ToastUtils.showToast("取消收藏成功", false);
        } else {
            ToastUtils.showToast("取消收藏失败", false);
        }
    }

    /**
     * 显示加载数据动画
     */
    private void showLoadingDialog() {
        if (netPromptDialog == null) {
            netPromptDialog = new NetPromptDialog(getContext(), NetPromptDialog.EPromptName.LOADING);
        }
        // The isShowing check stops show from being called twice when a second request starts
        // while the dialog is still up.
        if (!netPromptDialog.isShowing()) {
            netPromptDialog.show();
        }
    }

    /**
     * 隐藏加载数据对话框
     */
    private void hideLoadingDialog() {
        // The null check allows this to run before any loading dialog has been created.
        if (netPromptDialog != null) {
            if (netPromptDialog.isShowing()) {
                netPromptDialog.dismiss();
            }
        }

    }

    private String productId, productType, productName;
    private ProductDetailResponse.ProductDetailResponseData productDetailResponseData;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Stays false until fillDataToUi passes in the server's preConsulted value.
     */
    private boolean isCollect = false;

    private void showCallDialog() {
        // The dialog opens only when both the data and its managerInfo are present. Otherwise the
        // call tap does nothing.
        if (productDetailResponseData != null) {
            if (productDetailResponseData.managerInfo != null) {
                if (managerInfoDialog == null) {
                    managerInfoDialog = new ManagerInfoDialog(getContext(), productDetailResponseData.managerInfo);
                }
                managerInfoDialog.show();
            }
        }
    }
}
