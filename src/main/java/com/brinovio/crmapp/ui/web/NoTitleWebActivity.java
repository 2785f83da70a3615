/*
 * Full-screen web page with only a back icon and a CommonTipsView overlay for loading and error
 * states. onCreate binds views, reads the URL from the EXTRA_URL extra or else the "url" jump
 * parameter, and loadPage builds the WebView through WebViewCreator and adds it to the container.
 * The page listener hides the overlay when a page finishes and shows an error on load errors, and
 * tapping the overlay retries. Lifecycle callbacks forward pause, resume and destroy to the
 * creator, and the back key steps through the WebView history first.
 */
package com.brinovio.crmapp.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.utils.LogHelper;
import com.brinovio.common.network.NetworkUtils;
import com.brinovio.common.protocol.ProtocolErrors;
import com.brinovio.utils.StringUtils;

public class NoTitleWebActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = NoTitleWebActivity.class.getSimpleName();
    public static final String EXTRA_TITLE = "INTENT_TITLE";
    public static final String EXTRA_URL = "INTENT_URL";
    private RelativeLayout container;
    private ImageView backButton;//返回按钮

    private String url = "";
    private WebView webView;
    private WebViewCreator webViewCreator;
    //缺省页
    private CommonTipsView tipsView;

    /**
     * Retry from the overlay: reloads when a WebView exists, otherwise runs loadPage again, for
     * example after an offline start.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            reload();
        }
    };
    /**
     * Launch entry; the url goes under EXTRA_URL, which initUrl reads before any jump parameters.
     */
    public static void start(Context context, String title, String url) {
        Intent it = new Intent(context, NoTitleWebActivity.class);
        it.putExtra(EXTRA_TITLE, title);
        it.putExtra(EXTRA_URL, url);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_title_web);
        initViews();
        initUrl();
        loadPage();
    }

    private void initViews() {
        //缺省页
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        tipsView.setOnClickListener(retryClickListener);
        // Loading state stays until onPageFinished hides it or an error view replaces it.
        tipsView.showLoadingView();
        backButton = (ImageView) findViewById(R.id.ivBack);
        container = (RelativeLayout) findViewById(R.id.ll_container);
        backButton.setOnClickListener(this);
    }


    /**
     * An existing WebView reloads url directly through WebView.loadUrl; without one, loadPage
     * builds the WebView if the network is now up.
     */
    private void reload() {
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            loadPage();
        }
    }

    /**
     * Falls back to jump parameters only when the extra is empty; the final fallback to "" keeps
     * url non-null for loadPage.
     */
    private void initUrl() {

        url = getIntent().getStringExtra(EXTRA_URL);
        if (StringUtils.isEmpty(url)) {
            parseJumpParams(getIntent());
            url = getJumpParam("url");
            if(StringUtils.isEmpty(url)) {
                url = "";
            }
        }
        LogHelper.logInfo(TAG, "mUrl:" + url);
    }

    @Override
    protected String getPageName() {
        // A page_report_name jump parameter, when present, overrides the default page name.
        String pageName = getJumpParam("page_report_name");
        return StringUtils.isEmpty(pageName) ? super.getPageName() : pageName;
    }

    private void loadPage() {
        // An empty url shows the same network error text as being offline.
        if (StringUtils.isEmpty(url)) {
            tipsView.showErrorView(getString(R.string.network_error), ProtocolErrors.ERROR_NETWORK);
        } else {
            if (NetworkUtils.isNetworkConnected()) {
                LogHelper.logInfo(TAG, "有网络");
                webViewCreator = new WebViewCreator(this, url);
                webView = webViewCreator.createWebView();
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // WebViewCreator's clients read pageListener at each callback, so setting it after
                // createWebView still routes this page's events here.
                webViewCreator.setPageListener(pageListener);
                container.addView(webView, params);
            } else {
                tipsView.showErrorView(getString(R.string.network_error), ProtocolErrors.ERROR_NETWORK);
                LogHelper.logInfo(TAG, "无网络");
            }
        }
    }

    private WebViewCreator.PageListener pageListener = new WebViewCreator.PageListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Any request error reported through WebViewCreator covers the page with the web error
            // text.
            tipsView.showErrorView(getString(R.string.web_net_error), ProtocolErrors.ERROR_NETWORK);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the overlay whenever a page finishes loading.
            tipsView.hide();
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void pageTitle(String title) {

        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView history; only when none is left does the activity
        // handle it and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            if (webView != null) {
                webView.goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when no WebView was built (empty url or offline), hence the checks here and in the
        // other lifecycle methods.
        if (webViewCreator != null) {
            webViewCreator.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webViewCreator != null) {
            webViewCreator.resumeTimers();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the base class tears down the activity.
        if (webViewCreator != null) {
            webViewCreator.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivBack:
                finish();
                break;

            default:
                break;
        }
    }
}
