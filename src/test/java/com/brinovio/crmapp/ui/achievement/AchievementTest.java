/*
 * Opens home and selects the fourth tab, then checks several things: the tab's new title, the URL
 * and JavaScript interface of the Achievement fragment's WebView, and how the tip view reacts. The
 * tip view hides when the page finishes, shows on an error, and on tap reloads the report URL
 * without its query.
 */
package com.brinovio.crmapp.ui.achievement;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The Achievement tab shows the report page of the report host. */
public class AchievementTest extends AppTestBase {

    @Test
    public void achievementTabLoadsTheReportPageAndRetriesAfterAnError() {
        signIn();
        HomeActivity home = launch(HomeActivity.class);
        // Child 3 is the fourth tab; selecting it changes its title.
        View tab = ((ViewGroup) home.findViewById(R.id.llTabsContainer)).getChildAt(3);
        tab.performClick();
        idle();
        assertEquals("刷新", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());

        View page = null;
        // If no AchievementFragment is attached, page stays null and the visibility check below
        // fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AchievementFragment) {
                page = f.getView();
            }
        }
        assertEquals(View.VISIBLE, page.getVisibility());
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.ll_container)).getChildAt(0);
        String report = "https://report.example/module/report/index.html";
        // The first load appends the platform query to the report URL.
        assertEquals(report + "?platform=brinovio.app", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("brinovio"));

        CommonTipsView tips = page.findViewById(R.id.tip_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client's callbacks are called by hand because the shadow WebView only records loads
        // and never finishes or fails a page itself.
        client.onPageFinished(webView, report);
        assertEquals(View.GONE, tips.getVisibility());
        client.onReceivedError(webView, null, null);
        assertEquals(View.VISIBLE, tips.getVisibility());
        tips.performClick();
        assertEquals(CommonTipsView.VIEW_LOAD, tips.getStatus());
        // The retry loads the bare report URL, without the query the first load had.
        assertEquals(report, shadowOf(webView).getLastLoadedUrl());
    }
}
