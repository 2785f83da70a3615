/*
 * Shows the report page from ApiUrls.reportIndexUrl in a WebView that WebViewCreator builds inside
 * the ll_container layout, with a CommonTipsView on top for the loading and error states. The
 * WebView is built only if the network is connected when the view is created. Otherwise the tips
 * view shows a network error, and tapping it goes through onEnterPage, which builds the WebView
 * then or reloads the URL if it already exists. pageListener hides the tips when a page finishes
 * and shows the error again when loading fails, while the lifecycle methods pause, resume and
 * destroy through webViewCreator.
 */
package com.brinovio.crmapp.ui.achievement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.base.BaseFragment;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.ui.web.WebViewCreator;
import com.brinovio.utils.LogHelper;
import com.brinovio.common.network.NetworkUtils;
import com.brinovio.common.protocol.ProtocolErrors;

/**
 * 业绩
 */
public class AchievementFragment extends BaseFragment {

    private static final String TAG = AchievementFragment.class.getSimpleName();

    /**
     * URL loaded when the WebView is created and again on every reload from onEnterPage.
     */
    private String url = ApiUrls.reportIndexUrl;
    private View rootView;
    private RelativeLayout container;
    /**
     * Stays null until initWebView runs with a network connection; onEnterPage uses this null
     * check to choose between rebuilding the WebView and reloading it.
     */
    private WebView webView;
    private CommonTipsView tipsView;
    private WebViewCreator webViewCreator;
    /**
     * Retry path: tapping the tips view, whether it shows loading or an error, goes back through
     * onEnterPage.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onEnterPage();
        }
    };
    private WebViewCreator.PageListener pageListener = new WebViewCreator.PageListener() {
        @Override
        public void pageTitle(String title) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Any error reported through the listener replaces the page with the network error
            // view, and a tap on it leads back to retryListener.
            tipsView.showErrorView(getActivity().getString(R.string.web_net_error), ProtocolErrors.ERROR_NETWORK);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            tipsView.hide();
        }

        @Override
        public void onProgress(int newProgress) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached to the container argument here; the
        // fragment framework attaches the returned view.
        rootView = View.inflate(getContext(), R.layout.fragment_achievement, null);
        initViews();
        initWebView();
        return rootView;
    }

    private void initViews() {
        container = (RelativeLayout) rootView.findViewById(R.id.ll_container);
        tipsView = (CommonTipsView) rootView.findViewById(R.id.tip_view);
        tipsView.setOnClickListener(retryListener);
        // Loading stays visible until pageListener reports the page finished or an error.
        tipsView.showLoadingView();
    }

    private void initWebView() {
        if (NetworkUtils.isNetworkConnected()) {
            LogHelper.logInfo(TAG, "有网络");
            webViewCreator = new WebViewCreator((BaseActivity) getActivity(), url);
            webView = webViewCreator.createWebView();

            //强制关闭硬件加速
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webViewCreator.setPageListener(pageListener);

            container.addView(webView, params);
        } else {
            // Without a connection no WebView or creator is made, so the lifecycle methods below
            // skip their calls and the next retry rebuilds everything from scratch.
            tipsView.showErrorView(getActivity().getString(R.string.web_net_error), ProtocolErrors.ERROR_NETWORK);
            LogHelper.logInfo(TAG, "无网络");
        }
    }

    /**
     * 重新加载
     */
    @Override
    public void onEnterPage() {
        if (webView == null) {
            // 首次创建时无网络，重新创建WebView
            tipsView.showLoadingView();
            // initWebView may fail the network check again; it then shows the error view and
            // webView stays null for the next retry.
            initWebView();
            return;
        }
        webView.loadUrl(url);
        tipsView.showLoadingView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // webViewCreator is null when the page was opened offline and no retry has succeeded yet.
        if (webViewCreator != null) {
            webViewCreator.resumeTimers();
        }
    }

    @Override
    public void onDestroy() {
        if (webViewCreator != null) {
            webViewCreator.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewCreator != null) {
            webViewCreator.pauseTimers();
        }
    }
}
