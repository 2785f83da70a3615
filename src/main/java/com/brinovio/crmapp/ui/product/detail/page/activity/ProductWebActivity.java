/*
 * Renders an HTML snippet passed as an intent extra inside a WebView, wrapped between a header and
 * a footer template read from assets, with the product short name as the title. The templates are
 * cached in static fields and read again only while their cached value is empty. Empty content is
 * replaced by placeholder text, and an empty name falls back to a default title.
 */
package com.brinovio.crmapp.ui.product.detail.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.AssetReader;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.utils.StringUtils;

/**
 * 到此Activity，需要持有两份数据。title和content内容
 */
public class ProductWebActivity extends BaseActivity {
    /**
     * Static, so shared by every instance of the activity. Filled lazily in loadContent and reused
     * by later launches.
     */
    private static String templateHeader;
    private static String templateFooter;
    public static final String KEY_PRODUCT_SHORT_NAME = "productShortName";
    public static final String KEY_EXTRA_DATA = "intent_extra_data";

    private WebView webView;
    private TitleView titleView;
    private String content;//html格式数据
    private String productShortName = "";

    /**
     * A null short name is left out of the intent. Null extra data is stored as an empty string,
     * which loadContent then replaces with its placeholder.
     */
    public static void start(Context context, String productShortName, String extraData) {
        Intent intent = new Intent(context, ProductWebActivity.class);
        if (productShortName != null) {
            intent.putExtra(KEY_PRODUCT_SHORT_NAME, productShortName);
        }
        intent.putExtra(KEY_EXTRA_DATA, extraData == null ? "" : extraData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_web);
        initView();
        initData();
        loadContent();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        webView = (WebView) findViewById(R.id.webView);
    }

    private void initData() {
        content = getIntent().getStringExtra(KEY_EXTRA_DATA);
        productShortName = getIntent().getStringExtra(KEY_PRODUCT_SHORT_NAME);
    }

    private void loadContent() {
        if (StringUtils.isEmpty(productShortName)) {
            titleView.setTitle("内容简介");
        } else {
            titleView.setTitle(productShortName);
        }
        titleView.setLeftToBack(this);
        if (StringUtils.isEmpty(content)) {
            content = "暂无数据";
        }
        // The asset is read only while the cached value is empty, so an empty result is read again
        // on the next launch.
        if (StringUtils.isEmpty(templateHeader)) {
            templateHeader = AssetReader.readAssetText("product_content_temple_header.txt");
        }
        if (StringUtils.isEmpty(templateFooter)) {
            templateFooter = AssetReader.readAssetText("product_content_temple_footer.txt");
        }
        // The content field is overwritten with the full page. Calling loadContent a second time
        // would wrap the page in the templates again.
        content = templateHeader + content + templateFooter;
        // Null base URL, MIME type and encoding leave the WebView to its defaults, and the HTML is
        // loaded straight from the string.
        webView.loadDataWithBaseURL(null, content, null, null, null);
        // Wide viewport plus overview mode make the page scale to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
