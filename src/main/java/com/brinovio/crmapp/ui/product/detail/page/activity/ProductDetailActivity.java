/*
 * Hosts a ProductDetailFragment for the product named by the "productId" and "productType" jump
 * parameters, under a custom header with a back area and a title. The activity builds the fragment
 * with those arguments and registers a listener. Through it the fragment sets the header title to
 * the product name and asks for the share dialog. In onCreate the views are looked up first, then
 * the parameters read, then the fragment built, since initFragment needs both the back layout and
 * the product fields.
 */
package com.brinovio.crmapp.ui.product.detail.page.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.share.ShareDialogLauncher;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;
import com.brinovio.crmapp.ui.product.detail.page.fragment.ProductDetailFragment;
import com.brinovio.utils.LogHelper;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ProductDetailActivity.class.getSimpleName();

    private ImageView backIcon;
    private TextView titleText;
    private RelativeLayout headerLayout;
    private RelativeLayout containerLayout;
    private ProductDetailFragment detailFragment;
    private String productId;
    private String productType;
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        initView();
        initIntent();
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initIntent() {
        productType = getJumpParam("productType");
        // A missing product type becomes the empty string, so the fragment never gets null for it.
        // productId is passed on as returned.
        productType = productType == null ? "" : productType;
        productId = getJumpParam("productId");
        LogHelper.logInfo(TAG, "initIntent: productId:" + productId + "  productType:" + productType);
    }

    private void initView() {
        containerLayout = (RelativeLayout) findViewById(R.id.rlContainer);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
    }

    protected void initFragment() {
        backLayout.setOnClickListener(this);
        // The null check means the fragment is created only once per activity instance.
        if (detailFragment == null) {
            detailFragment = new ProductDetailFragment();
            ProductDetailFragment.setProductArguments(detailFragment, productId, productType);
            detailFragment.setListener(fragmentListener);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.rlContainer, detailFragment);
            // commitAllowingStateLoss lets the transaction run even after state has been saved. If
            // the activity is then restored, the transaction can be lost.
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back area is the only click handled, and it closes the activity.
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Public, so it can be called directly as well as through the fragment listener's onShare. It
     * opens ShareDialogLauncher's dialog for the given info.
     */
    public void share(ShareInfo shareInfo) {
        ShareDialogLauncher.showShareDialog(this, shareInfo);
    }

    /**
     * Fragment callbacks: the loaded product name becomes the header title, share requests go to
     * share, and onLoadFinished does nothing.
     */
    private ProductDetailFragment.ProductDetailFragmentListener fragmentListener = new ProductDetailFragment.ProductDetailFragmentListener() {
        @Override
        public void onProductNameLoaded(String name) {
            titleText.setText(name);
        }

        @Override
        public void onLoadFinished() {

        }

        @Override
        public void onShare(ShareInfo shareInfo) {
            share(shareInfo);
        }
    };
}
