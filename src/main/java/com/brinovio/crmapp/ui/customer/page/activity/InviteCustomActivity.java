/*
 * Shows an invitation page with a QR code image and buttons for sharing to WeChat and QQ. onCreate
 * creates the share helper, binds the views with the loading state visible, and then starts
 * InviteCustomerModel with this activity registered as its listener. onLoadFinish either shows the
 * QR code and hides the tips view or shows the error. Each share click reads the model's current
 * shareInfo at click time, so shares only work after a successful load.
 */
package com.brinovio.crmapp.ui.customer.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.share.ShareActions;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.model.InviteCustomerModel;

/**
 * description：添加客户页面
 */
public class InviteCustomActivity extends BaseActivity implements View.OnClickListener, BaseModel.IModelListener {
    private TitleView titleView;
    private SimpleDraweeView qrCodeView;
    private LinearLayout weixinLayout;
    private LinearLayout qqLayout;
    private ShareActions shareHelper;
    private CommonTipsView tipsView;

    /**
     * Created on the first loadData call and reused for every retry.
     */
    private InviteCustomerModel model;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteCustomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_custom);
        initShare();
        initViews();
        loadData();
    }

    private void initShare() {
        shareHelper = new ShareActions(this);
    }

    public void initViews() {
        qrCodeView = (SimpleDraweeView) findViewById(R.id.iv_qrcode);
        titleView = (TitleView) findViewById(R.id.titleView);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);


        titleView.setLeftToBack(this);
        titleView.setTitle(getString(R.string.invite_custom_title));

        weixinLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);

        titleView.setTitleBarBackground(R.color.white);
        titleView.setTitleColor(R.color.color_242424);

        // The tips view is bound last and shows loading right away, covering the page until
        // onLoadFinish runs.
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        tipsView.setOnClickListener(clickListener);
        tipsView.showLoadingView();
    }

    private void loadData(){
        // The model is created and the listener registered only once. Later retries call load on
        // the same instance, so this activity never gets registered twice.
        if(model == null){
            model = new InviteCustomerModel();
            model.addListener(this);
        }
        model.load();
    }


    /**
     * Tapping the tips view in its error state runs loadData again.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a result with shareInfo exists. The model itself is never null
        // here, because loadData runs in onCreate.
        if(model.getResult() == null || model.getResult().shareInfo == null){
            return;
        }
        ShareInfo shareInfo= model.getResult().shareInfo;
        // The share data is refreshed from the current result on every click, and then the clicked
        // view picks the share target.
        shareHelper.setShareData(shareInfo.title, shareInfo.imgUrl, shareInfo.content, shareInfo.url);
        switch (v.getId()) {
            case R.id.ll_weixin://微信分享
                shareHelper.shareToWeixin();
                break;
            case R.id.ll_qq://QQ分享
                shareHelper.shareToQQ();
                break;
        }

    }

    @Override
    public void onLoadFinish(BaseModel model, int errorType, String message, boolean isCache, boolean isFirstLoad, boolean isLoadAll) {
        // An errorType of 1 counts as success; any other value shows the model's message with that
        // code.
        if(errorType == 1){
            updateQrCode();
            tipsView.hide();
        } else{
            tipsView.showErrorView(message, errorType);
        }
    }

    private void updateQrCode(){
        // With no result or an empty image URL, the QR view keeps whatever it already shows.
        if(model.getResult() == null || StringUtils.isEmpty(model.getResult().qrCodeImageUrl)){
            return;
        }
        qrCodeView.setImageURI(model.getResult().qrCodeImageUrl);
    }
}
