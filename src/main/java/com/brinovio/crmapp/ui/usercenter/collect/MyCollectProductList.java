/*
 * Collected-products list page built on CommonMultiPageActivity, configured here with a title, the
 * collection API address and the response class. The list reloads on every resume. When a loaded
 * response is a MyCollectProductListAdditionalInfo, the page keeps it and sets up a share icon in
 * the title bar. Tapping that icon opens the share dialog with the kept response's shareInfo.
 */
package com.brinovio.crmapp.ui.usercenter.collect;

import android.os.Bundle;
import android.view.View;

import com.brinovio.common.entity.BaseData;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.share.ShareActions;
import com.brinovio.crmapp.business.share.ShareDialogLauncher;
import com.brinovio.crmapp.entity.response.MyCollectProductListAdditionalInfo;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.ui.common.page.CommonMultiPageActivity;

/**
 * @Description 收藏产品列表
 */

public class MyCollectProductList extends CommonMultiPageActivity {

    private MyCollectProductListAdditionalInfo additionalInfo;
    private ShareActions shareController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setTitleBarBackground(R.color.white);
        shareController = new ShareActions(this);
    }

    /**
     * Called from onDataLoaded on each accepted response, so the listener is set again each time;
     * it reads additionalInfo at tap time and so sees the latest response.
     */
    private void initViews() {
        titleView.setRightImage(getResources().getDrawable(R.drawable.product_share_icon));
        titleView.setTitleColor(R.color.color_242424);
        titleView.mRightButtonIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分享
                if (additionalInfo != null && additionalInfo.shareInfo != null) {
                    ShareDialogLauncher.showShareDialog(MyCollectProductList.this, additionalInfo.shareInfo);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so coming back to the page
        // loads the list again.
        refresh();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.collect_product_list_title);
    }

    @Override
    protected String getApiMethod() {
        return ApiUrls.collectionPageUrl;
    }

    @Override
    protected Class<? extends BaseData> getResponseClass() {
        return MyCollectProductListAdditionalInfo.class;
    }

    @Override
    protected void onDataLoaded(Object dataObj) {
        // Null or other response types are ignored and leave the previous additionalInfo in place.
        if (dataObj != null && (dataObj instanceof MyCollectProductListAdditionalInfo)) {
            initViews();
            MyCollectProductListAdditionalInfo info = (MyCollectProductListAdditionalInfo) dataObj;
            additionalInfo = info;
        }
    }

}
