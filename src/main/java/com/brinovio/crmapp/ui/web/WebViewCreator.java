/*
 * Builds, configures and then owns the WebView for the web activities. createWebView enables
 * JavaScript, DOM storage and the app cache, registers JsBridge under the name brinovio, installs
 * a chrome client and a view client, and loads the start URL with the platform parameter appended.
 * The clients forward progress, title, start, finish and error events to the owner's PageListener
 * and route file chooser requests through the system picker and the activity's result listeners.
 * For each navigation they also choose between an in-app jump, a hand-off to another app, or
 * loading in place. Owners call pauseTimers, resumeTimers and destroy from their lifecycle.
 */
package com.brinovio.crmapp.ui.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinovio.crmapp.business.base.ActivityResultListener;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.CRMApplication;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.UrlParser;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.ui.web.js.JsBridge;

/**
 * Web view 创建工厂类
 */
public class WebViewCreator {


    /**
     * Hosts the WebView, starts the file picker and receives its result through
     * addActivityResultListener.
     */
    BaseActivity activity;
    /**
     * Callback from the openFileChooser variants, while onShowFileChooser fills filePathsCallback;
     * each is set back to null once answered.
     */
    private ValueCallback filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;

    private WebView webView;
    /**
     * Start URL; after createWebView or loadUrl it carries the platform parameter and supplies the
     * host that isTrustedUrl compares against.
     */
    private String url = "";

    public WebViewCreator(BaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * 创建Web View
     */
    public WebView createWebView() {
        // Each call makes a new WebView and replaces the stored one, so destroy, loadUrl and the
        // timer methods act on the latest.
        webView = new WebView(activity);
        ViewGroup.LayoutParams paras = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(paras);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);



        // 设置H5的缓存打开,默认关闭
        webView.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);// 缓存最多可以有20M

        // 设置缓存的路径
        String appCachePath = CRMApplication.getInstance().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);

        webView.getSettings().setAllowFileAccess(true);// 可以读取文件缓存(manifest生效)

        webView.getSettings().setAppCacheEnabled(true);

        webView.addJavascriptInterface(new JsBridge(activity, webView), "brinovio");
        if (Build.VERSION.SDK_INT >= 19 && CRMApplication.isDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new MyWebViewClient());
        // An empty URL leaves a blank WebView; otherwise the stored url gains the platform
        // parameter before loading.
        if (!StringUtils.isEmpty(url)) {
            url = appendPlatformParam(url);
            webView.loadUrl(url);
        }
        return webView;
    }
    /**
     * Opens the system picker for files of the given type; the result comes back to
     * activityResultListener.
     */
    private void chooseFile(String type, String title) {
        // Asks for one openable item of the given MIME type; the listener is registered before the
        // picker starts so the result reaches it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        activity.addActivityResultListener(activityResultListener);
        activity.startActivityForResult(Intent.createChooser(intent, title), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Takes the WebView out of its container and destroys it, for its owner's onDestroy.
     */
    public void destroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // Needs the WebView to have a parent, since the line above casts and uses it; both
        // activities add it to a container.
        webView.destroy();
    }
    /**
     * Appends the platform parameter, stores the result as the new url (and so the new reference
     * host), then loads it; createWebView must have run first.
     */
    public void loadUrl(String url) {
        url = appendPlatformParam(url);
        this.url = url;
        webView.loadUrl(url);
    }
    /**
     * chrome 客户端。处理文件选择
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        // The openFileChooser variants carry no @Override; the first and third ask for images and
        // the second for any type, ignoring acceptType and capture.
        public void openFileChooser(ValueCallback uploadMsg) {
            filePathCallback = uploadMsg;
            chooseFile("image/*", "File Chooser");
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            chooseFile("*/*", "File Browser");
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            chooseFile("image/*", "File Chooser");
        }
        // Returning true means this code must answer callback; activityResultListener does so,
        // with null on cancel.
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            filePathsCallback = callback;
            chooseFile("*/*", "File Chooser");
            return true;
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if(pageListener != null) {
                pageListener.onProgress(newProgress);
            }
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(pageListener != null) {
                pageListener.pageTitle(title);
            }
        }
    };

    /**
     * Removes itself on the first result it sees, whatever the request code, so each chooseFile
     * call registers it again.
     */
    ActivityResultListener activityResultListener = new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            activity.removeActivityResultListener(activityResultListener);
            if (requestCode != FILE_CHOOSER_REQUEST_CODE || (filePathCallback == null && filePathsCallback == null)) {
                return;
            }
            // A cancelled pick or missing data gives null, which is still delivered so the waiting
            // callback is answered.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // The array callback is checked first; a single picked Uri is wrapped in a one-element
            // array.
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                filePathsCallback = null;
                return;
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    };

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(!StringUtils.isEmpty(url) && url.startsWith("zcmallcrm://")) {
                UrlParser.UrlData data = UrlParser.parseUrl(url);
                String reportName = "";
                if(data.params != null) {
                    reportName = data.params.get("reportName");
                }
                Action action = new Action(url, false, reportName);
                JumpActionManager.getInstance().jump(activity, action);
            } else if (!isTrustedUrl(url)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 无可处理的应用
                }
            } else {
                // 加入统一字段
                url = appendPlatformParam(url);
                // Loading directly leaves url unchanged, so the reference host stays that of the
                // start page.
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (pageListener != null) {
                pageListener.onPageStarted(view, url, favicon);
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (pageListener != null) {
                pageListener.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageListener != null) {
                pageListener.onPageFinished(view, url);
            }
        }
    }


    public interface PageListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
        void onPageFinished(WebView view, String url);
        void onProgress(int progress);
        void pageTitle(String title);
    }

    private PageListener pageListener;

    /**
     * The clients null-check pageListener at each event, so it may be set after createWebView or
     * left unset.
     */
    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    /**
     * WebView.pauseTimers and resumeTimers act on every WebView in the process, not only this one.
     */
    public void pauseTimers() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    public void resumeTimers() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    private boolean isTrustedUrl(String target) {
        String host = Uri.parse(target).getHost();
        return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * 检查传入参数是否有平台类型参数，没有则加入
     */
    private String appendPlatformParam(String url) {
        // Skips empty URLs and any URL already containing the parameter text. "a.com/p" becomes
        // "a.com/p?platform=brinovio.app", "a.com/p?x=1" becomes
        // "a.com/p?x=1&platform=brinovio.app", and "a.com/p?x=1&" gets no second ampersand.
        if(!StringUtils.isEmpty(url)
                && !url.contains("platform=brinovio.app")){
            if(url.contains("?")){
                if(url.endsWith("&")){
                    url += "platform=brinovio.app";
                }else{
                    url += "&platform=brinovio.app";
                }
            }else {
                url += "?platform=brinovio.app";
            }
        }
        return url;
    }
}
