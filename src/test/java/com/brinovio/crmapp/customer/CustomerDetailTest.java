/*
 * Opens a customer's detail through jump params, as the app's jump mechanism does, and waits until
 * both dynamic record pages have loaded. It checks the focus label, the header stats and the tab
 * titles, and that the third page's H5 view loaded a customer URL carrying the id. The focus
 * button must flip both the backend flag and the label. Once the customer belongs to another user,
 * a second click is refused and the label keeps its last state.
 */
package com.brinovio.crmapp.customer;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerDetailActivity;
import com.brinovio.crmapp.ui.customer.page.fragment.CustomerH5Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's detail, opened with the jump params of customer_detail. */
public class CustomerDetailTest extends CustomerTestBase {

    @Test
    public void showsHeaderAndTabsAndTogglesFocus() {
        signIn();
        CustomerDetailActivity detail = jumpTo(CustomerDetailActivity.class, "customerId", "c01");
        // Waits for text from both the follow-up and the appointment records, so the page is
        // complete before any assertion.
        waitFor("the detail and its pages", () -> Screen.text(detail).contains("回访，客户对打款进度满意")
                && Screen.text(detail).contains("预约华创新兴 300万"));
        String shown = Screen.text(detail);
        // Screen text joins views with newlines, so the second part checks the header values and
        // tab titles in this exact order.
        for (String part : new String[]{"已关注", "张伟\n", "上海市\n股票,股权\n3\n跟进次数\n1\n预约次数\n300\n预约金额(万)\n跟进记录\n预约记录\n客户档案\n"}) {
            assertTrue(part, shown.contains(part));
        }
        ViewPager pages = detail.findViewById(R.id.viewpager);
        pages.setCurrentItem(2);
        // Idling lets the pager create the fragment for page 2, the H5 tab, before the fragments
        // are searched.
        idle();
        WebView h5 = null;
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (page instanceof CustomerH5Fragment) {
                h5 = (WebView) ((CustomerH5Fragment) page).getScrollableView();
            }
        }
        // Only the path and query are checked, so the host the page loads from can differ.
        assertTrue(shadowOf(h5).getLastLoadedUrl().contains("/page/customer?customerId=c01"));

        TextView label = detail.findViewById(R.id.bottom_view).findViewById(R.id.tv_isConcerned);
        detail.findViewById(R.id.rl_concern).performClick();
        waitFor("the unfocus", () -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        // The customer starts out focused, so this click removes focus.
        assertFalse(backend.getStore().customer("c01").getBooleanValue("isConcern"));
        assertEquals("未关注", label.getText().toString());

        // refused by the stand-in (taken away meanwhile): the earlier success is not reported again
        backend.getStore().customer("c01").put("userId", "u2");
        detail.findViewById(R.id.rl_concern).performClick();
        waitFor("the refusal", () -> "无权操作该客户".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must not flip the label back, nor repeat the earlier success.
        assertEquals("未关注", label.getText().toString());
        assertFalse(backend.getStore().customer("c01").getBooleanValue("isConcern"));
    }
}
