/*
 * Robolectric tests of the in-app web pages: the titled page reached from product detail, the
 * untitled page started with a URL extra, and the JS bridge both expose to page script. They check
 * the URL loaded with the platform mark added, links on the page's own host loading in place, the
 * share panel, a retry after opening offline, and bridge calls whose answers come back as
 * javascript: URLs loaded into the same web view. The sign-in test starts signed out and signs in
 * through the login screen the bridge opens.
 */
package com.brinovio.crmapp.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.business.login.UserInfoManager;
import com.brinovio.crmapp.business.login.page.LoginActivity;
import com.brinovio.crmapp.common.utils.DeviceUtils;
import com.brinovio.crmapp.ui.web.js.JsBridge;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Titled and untitled web pages, share info, the JS bridge "brinovio". */
public class WebPageTest extends AppTestBase {

    /**
     * The web view is read as the container's last child.
     */
    private static WebView webViewOf(Activity page) {
        ViewGroup container = page.findViewById(R.id.ll_container);
        return (WebView) container.getChildAt(container.getChildCount() - 1);
    }

    @Test
    public void webPageShowsItsTitleAndUrlAndSharesTheShareInfo() {
        signIn();
        Activity noUrl = launch(WebActivity.class);
        // Without a URL the page shows the no-network view.
        assertEquals(View.VISIBLE, noUrl.findViewById(R.id.tv_noNet).getVisibility());

        String url = backend.getBaseUrl() + "/page/product?productId=p1";
        // The product detail's intro row opens the titled page (route web_page).
        JumpActionManager.getInstance().jumpByUrl(noUrl, "zcmallcrm://product_detail?productId=p1&productType=1");
        Activity detail = launchNextStarted();
        waitFor("the detail", () -> Screen.text(detail).contains("产品介绍"));
        ArrayList<View> intro = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(intro, "产品介绍", View.FIND_VIEWS_WITH_TEXT);
        ((View) intro.get(0).getParent()).performClick();
        Activity page = launchNextStarted();
        assertTrue(page instanceof WebActivity);
        assertTrue(Screen.text(page).contains("产品介绍"));
        WebView webView = webViewOf(page);
        // The URL already has a query, so the platform mark is joined with "&".
        assertEquals(url + "&platform=brinovio.app", shadowOf(webView).getLastLoadedUrl());
        // Links on the page's own host load in place, with the platform mark.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, backend.getBaseUrl() + "/page/x");
        // This link has no query, so the mark is joined with "?".
        assertEquals(backend.getBaseUrl() + "/page/x?platform=brinovio.app", shadowOf(webView).getLastLoadedUrl());

        View share = page.findViewById(R.id.iv_title_right_button);
        // The share button only appears once the share info has arrived from the backend.
        waitFor("the share info", () -> share.getVisibility() == View.VISIBLE);
        installWeixin();
        share.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.tv_share_weixin).performClick();
        String text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the product's full name and ends with the page URL without
        // the platform mark.
        assertTrue(text, text.startsWith("远航价值成长1号私募证券投资基金") && text.endsWith(url));

        // The second left title button closes the page.
        page.findViewById(R.id.tv_title_left_button_two).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void untitledPageOpenedOfflineLoadsOnRetry() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network makes the page open in its offline state.
        shadowOf(network).setActiveNetworkInfo(null);
        String url = backend.getBaseUrl() + "/page/notice?id=m2";
        Activity page = launch(NoTitleWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoTitleWebActivity.class)
                .putExtra(NoTitleWebActivity.EXTRA_URL, url));
        // The network is back before the retry, so tapping the tip view must load the page.
        shadowOf(network).setActiveNetworkInfo(online);
        page.findViewById(R.id.tip_view).performClick();
        assertEquals(url + "&platform=brinovio.app", shadowOf(webViewOf(page)).getLastLoadedUrl());
    }

    @Test
    public void jsBridgeGivesTicketAndDeviceInfoAndLogsInThenCallsBack() {
        Activity page = launch(NoTitleWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoTitleWebActivity.class)
                .putExtra(NoTitleWebActivity.EXTRA_URL, backend.getBaseUrl() + "/page/notice?id=m2"));
        WebView webView = webViewOf(page);
        assertEquals(backend.getBaseUrl() + "/page/notice?id=m2&platform=brinovio.app", shadowOf(webView).getLastLoadedUrl());
        // The bridge object is registered on the web view under the name "brinovio".
        JsBridge brinovio = (JsBridge) shadowOf(webView).getJavascriptInterface("brinovio");
        // No user is signed in within this test, so the ticket starts as null.
        assertNull(brinovio.getLoginTicket());

        JSONObject device = JSON.parseObject(brinovio.getDeviceInfo());
        assertEquals("brinovio.android", device.getString("platform"));
        assertEquals(DeviceUtils.getDeviceId(), device.getString("deviceId"));
        assertEquals("1.1.0.0028", device.getString("version"));

        // The argument names the page function to call once sign-in succeeds; the call opens the
        // login screen.
        brinovio.login("onLogin");
        Activity login = launchNextStarted();
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.etMobile)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.etPass)).setText("secret1");
        login.findViewById(R.id.btLogin).performClick();
        waitFor("the sign-in", login::isFinishing);
        // Running the looper lets the login result reach the bridge and the callback load.
        idle();
        String callback = shadowOf(webView).getLastLoadedUrl();
        assertTrue(callback, callback.startsWith("javascript:onLogin("));
        // The callback is a javascript: URL; stripping the prefix and the closing parenthesis
        // leaves the JSON answer.
        JSONObject result = JSON.parseObject(callback.substring("javascript:onLogin(".length(), callback.length() - 1));
        assertEquals(1, result.getIntValue("code"));
        assertEquals(1, result.getJSONObject("result").getIntValue("status"));
        // After sign-in the bridge hands out the ticket of the now-current user.
        assertEquals(UserInfoManager.getInstance().getUserInfo().ticket, brinovio.getLoginTicket());

        brinovio.getUserInfo("onUser");
        idle();
        String user = shadowOf(webView).getLastLoadedUrl();
        // This callback has a space after the opening parenthesis, unlike onLogin, and the
        // substring below allows for it.
        assertTrue(user, user.startsWith("javascript:onUser( {\"code\":1"));
        JSONObject info = JSON.parseObject(user.substring("javascript:onUser( ".length(), user.length() - 1)).getJSONObject("result");
        assertEquals(MOBILE, info.getString("mobile"));
        assertEquals("王晓明", info.getString("realName"));
        brinovio.close();
        // close finishes the page that hosts the bridge.
        assertTrue(page.isFinishing());
    }
}
