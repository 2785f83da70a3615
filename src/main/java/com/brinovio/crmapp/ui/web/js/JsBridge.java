/*
 * Exposes native methods to JavaScript running in a WebView: reading the login ticket and device
 * info, starting login, fetching user info and closing the host screen. Login and user info
 * results arrive asynchronously. The bridge loads a javascript: URL that calls the function the
 * page named and passes it a JSON object.
 */
package com.brinovio.crmapp.ui.web.js;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.brinovio.crmapp.business.login.ILoginListener;
import com.brinovio.crmapp.business.login.LoginManager;
import com.brinovio.crmapp.business.login.UserInfoManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.response.UserInfo;
import com.brinovio.crmapp.ui.web.entity.JsCallLoginResult;
import com.brinovio.crmapp.ui.web.entity.JsCallUserInfoResult;

public class JsBridge {

    private WebView webView;
    /**
     * Used to start the login screen and cast to Activity in close, so close works only when this
     * is an Activity.
     */
    private Context context;

    public JsBridge(Context context, WebView webView) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
    }

    @Override
    public int hashCode() {
        return -1;
    }

    @Override
    public String toString() {
        return null;
    }

    /**
     * Returns null when nobody is logged in or the ticket is empty, so the page receives null
     * rather than an empty string.
     */
    @JavascriptInterface
    public String  getLoginTicket() {
        UserInfo user = UserInfoManager.getInstance().getUserInfo();
        String ticket = null;
        if (user != null && !StringUtils.isEmpty(user.ticket)) {
            ticket = user.ticket;
        }
        return ticket;
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        return JSON.toJSONString(DeviceInfo.getInstance());
    }

    /**
     * Registers a new listener that carries the page's callback name, then opens the login screen;
     * the outcome arrives later through JsLoginCallback.
     */
    @JavascriptInterface
    public void login(final String callbackName) {
        loginListener = new JsLoginCallback(callbackName);
        LoginManager.getInstance().addLoginListener(loginListener);
        LoginManager.getInstance().startLoginActivity(context, false);
    }

    @JavascriptInterface
    public void close() {
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void getUserInfo(final String callbackName) {
        // JavaScript interface calls arrive off the main thread, while the WebView must be driven
        // from it, so the work is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsCallUserInfoResult jsCallUserInfoResult = new JsCallUserInfoResult(1, "");
                UserInfo user = UserInfoManager.getInstance().getUserInfo();
                if (user != null && user.baseInfo != null) {
                    // Copies the user's base info into Data by serializing it to JSON and parsing
                    // it back, so fields with matching names carry over.
                    jsCallUserInfoResult.result = JSON.parseObject(JSON.toJSONString(user.baseInfo), JsCallUserInfoResult.Data.class);
                }
                String script = "javascript:" + callbackName;
                String resultJson = JSON.toJSONString(jsCallUserInfoResult);
                // For a callback named onUser this builds javascript:onUser( {...}), which runs
                // onUser with the result object.
                script = script + "( " + resultJson + ")";
                webView.loadUrl(script);
            }
        });
    }

    // ------------------------- Login ------------------------
    private JsLoginCallback loginListener;

    /**
     * Forwards login events to the page: success sends status 1, expiry sends status -1, and
     * logout sends nothing.
     */
    public class JsLoginCallback implements ILoginListener {

        public String callbackName;

        public JsLoginCallback(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void onLoginSuccess() {
            sendResult(JsCallLoginResult.STATUS_LOGIN_SUCCESS);
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onLoginExpired() {
            sendResult(JsCallLoginResult.STATUS_LOGIN_CANCEL);
        }

        private void sendResult(int status) {
            // The code is always 1 here, so the result is marked successful and the page tells
            // outcomes apart by result.status.
            JsCallLoginResult result = new JsCallLoginResult(1, "", status);
            String script = "javascript:" + callbackName;
            String resultJson = JSON.toJSONString(result);
            script = script + "(" + resultJson + ")";
            webView.loadUrl(script);
        }

    }

}
