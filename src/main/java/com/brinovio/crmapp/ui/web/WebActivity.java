/*
 * Web page with a TitleView bar, a progress bar and a share button. onCreate binds views and takes
 * title and URL from the intent extras, or from the jump parameters when the URL extra is empty.
 * initPage builds the WebView through WebViewCreator when a URL exists and the network is up, and
 * otherwise shows the no-network text. A SharePresenter loads share info and shows or hides the
 * share icon through shareListener. Progress and page titles flow from WebViewCreator into
 * pageListener, which drives the progress bar and the bar title.
 */
package com.brinovio.crmapp.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.ui.web.presenter.SharePresenter;
import com.brinovio.utils.LogHelper;
import com.brinovio.common.network.NetworkUtils;
import com.brinovio.utils.StringUtils;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = WebActivity.class.getSimpleName();
    public static final String EXTRA_TITLE = "INTENT_TITLE";
    public static final String EXTRA_URL = "INTENT_URL";
    private TitleView titleView;
    private RelativeLayout container;
    private TextView noNetView;
    private Button registerButton;
    private ProgressBar progressBar;

    private String title = "";
    private String url = "";
    private WebView webView;
    private WebViewCreator webViewCreator;
    private SharePresenter shareHelper;

    /**
     * Launch entry; initData reads both extras, and a non-empty EXTRA_URL skips the jump
     * parameters.
     */
    public static void start(Context context, String title, String url) {
        Intent it = new Intent(context, WebActivity.class);
        it.putExtra(EXTRA_TITLE, title);
        it.putExtra(EXTRA_URL, url);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        initViews();
        initData();
        initPage();
    }

    private void initViews() {
        registerButton = (Button) findViewById(R.id.register);

        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.mLeftButtonIV.setOnClickListener(this);
        titleView.mLeftButtonTowTV.setOnClickListener(this);
        // The right container is shown, but the share icon inside it stays invisible until
        // shareListener reports share info.
        titleView.mFlRightBtnContainer.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        container = (RelativeLayout) findViewById(R.id.ll_container);
        noNetView = (TextView) findViewById(R.id.tv_noNet);
    }

    /**
     * When the URL extra is empty, both title and url come from the jump parameters and replace
     * any title extra; a missing title is caught by the isEmpty check in initPage.
     */
    private void initData() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        if (StringUtils.isEmpty(url)) {
            parseJumpParams(getIntent());
            title = getJumpParam("title");
            url = getJumpParam("url");
            if(StringUtils.isEmpty(url)) {
                url = "";
            }
        }
        LogHelper.logInfo(TAG, "mUrl:" + url);
    }

    @Override
    protected String getPageName() {
        String pageName = getJumpParam("page_report_name");
        return StringUtils.isEmpty(pageName) ? super.getPageName() : pageName;
    }

    private void initPage() {
        // Hidden by default; hasShareInfo in shareListener makes it visible.
        titleView.mRightButtonIV.setVisibility(View.INVISIBLE);
        titleView.mRightButtonIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // shareHelper stays null when no WebView was built, so the tap then does nothing.
                if(shareHelper != null) {
                    shareHelper.share();
                }
            }
        });
        // The intent title is shown only when non-empty; pageTitle later replaces it with the
        // page's own title.
        if(!StringUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        if (StringUtils.isEmpty(url)) {
            // No URL shows the same no-network text as being offline.
            noNetView.setVisibility(View.VISIBLE);
        } else {
            if (NetworkUtils.isNetworkConnected()) {
                LogHelper.logInfo(TAG, "有网络");
                webViewCreator = new WebViewCreator(this, url);
                webView = webViewCreator.createWebView();
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                noNetView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                webViewCreator.setPageListener(pageListener);
                container.addView(webView, params);



                // Reuses an existing presenter; readParams then loadShareInfo refresh its data for
                // this page.
                if(shareHelper == null) {
                    shareHelper = new SharePresenter(this, shareListener);
                }
                shareHelper.readParams(this);
                shareHelper.loadShareInfo();
            } else {
                noNetView.setVisibility(View.VISIBLE);
                LogHelper.logInfo(TAG, "无网络");
            }
        }
    }

    private WebViewCreator.PageListener pageListener = new WebViewCreator.PageListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start resets the bar to 0 of 100 and shows it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            progressBar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        // Progress runs from 0 to 100; the bar hides at 100, and the next onPageStarted shows it
        // again.
        @Override
        public void onProgress(int progress) {
            progressBar.setProgress(progress);
            if(progress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.postInvalidate();
        }

        @Override
        public void pageTitle(String title) {
            // A null title becomes empty text, which also clears any title set from the intent.
            titleView.setTitle(title == null ? "" : title);
        }
    };

    private SharePresenter.ShareView shareListener = new SharePresenter.ShareView() {
        @Override
        public void hasShareInfo() {
            titleView.mRightButtonIV.setVisibility(View.VISIBLE);
        }

        @Override
        public void noShareInfo() {
            titleView.mRightButtonIV.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same history-first handling as the title-bar back icon.
        if (keyCode ==  KeyEvent.KEYCODE_BACK&&webView!=null&&webView.canGoBack()) {
            if(webView != null) {
                webView.goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // webViewCreator is null when no page was built, so pause, resume and destroy skip it.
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
        if (webViewCreator != null) {
            webViewCreator.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The back icon steps back in web history when it can and otherwise uses normal back
            // handling; the second left button closes the page at once.
            case R.id.iv_title_left_button:
                if(webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.tv_title_left_button_two:
                finish();
                break;
            default:
                break;
        }
    }
}
