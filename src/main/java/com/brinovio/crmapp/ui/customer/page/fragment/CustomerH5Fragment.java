/*
 * Hosts a web page in a WebView inside a scrollable layout. newInstance stores the URL in the
 * arguments, and the first onCreateView builds a WebViewCreator, adds its WebView to the root
 * layout and loads the URL. The root view is kept and reused across view recreation, and the
 * WebView's timers follow onPause and onResume. The creator is destroyed in onDestroy.
 */
package com.brinovio.crmapp.ui.customer.page.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.ui.web.WebViewCreator;
import com.brinovio.utils.LogHelper;

public class CustomerH5Fragment extends BaseScrollableFragment{

    private static final String TAG = "CustomerH5Fragment";

    private static final String urlKey = "BUNDLE_URL";

    private FrameLayout rootView;
    private WebView webView;
    private WebViewCreator webViewCreator;

    private String url;
    private boolean loaded;

    public static CustomerH5Fragment newInstance(String url){
        CustomerH5Fragment fragment = new CustomerH5Fragment();

        Bundle bundle = new Bundle();
        bundle.putString(urlKey, url);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.logInfo(TAG, "oncreate");

        // The web page is made only once per fragment; later calls detach the kept root view from
        // its old parent, since a view can have only one parent, and return it as it is.
        if(rootView == null) {
            rootView = (FrameLayout) View.inflate(getActivity(), R.layout.fragment_customer_h5, null);
            initViews();
            initArguments();
            initWebView();

            LogHelper.logInfo(TAG, "rootView == null");
        }else{
            ViewParent viewParent = rootView.getParent();
            if(viewParent != null && viewParent instanceof ViewGroup){
                ((ViewGroup) viewParent).removeView(rootView);
            }

            LogHelper.logInfo(TAG, "rootView != null");
        }

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reloads url on every call once the WebView exists; a page whose view was not created yet loads
     * url when it is.
     */
    public void loadUrl(){
        loaded = true;
        // With loaded just set to true, the test depends only on webViewCreator, and loaded is
        // always false again once a load is started here.
        if(loaded && webViewCreator != null){
            loaded = false;
            webViewCreator.loadUrl(url);
        }
    }

    private void initViews() {

    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if(bundle != null){
            String url = bundle.getString(urlKey);
            if(!StringUtils.isEmpty(url)) {
                this.url = url;
            }else {
                // An empty URL becomes ""; with no arguments at all, url stays null.
                this.url = "";
            }
        }

    }

    private void initWebView() {
        webViewCreator = new WebViewCreator((BaseActivity)getActivity(), "");
        webView = webViewCreator.createWebView();

        rootView.addView(webView);
        // The first load happens here, so the page loads when the view is created without any call
        // to loadUrl.
        webViewCreator.loadUrl(url);

        LogHelper.logInfo(TAG, "URL:" + url);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webViewCreator != null){
            webViewCreator.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webViewCreator != null) {
            webViewCreator.resumeTimers();
        }
    }

    @Override
    public void onDestroy() {
        // The creator is destroyed before the base class finishes, while the fragment still holds
        // it; the null check covers a fragment whose view was never created.
        if (webViewCreator != null) {
            webViewCreator.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View getScrollableView() {
        // Null until onCreateView has built the WebView.
        return webView;
    }
}
