/*
 * Tests the product detail screen against the backend's store. openDetail signs in, launches the
 * detail with the jump params the router would pass, and waits for a given text. The chart test
 * clicks the range buttons and watches the loading view, the date format and the highlight colour.
 * The bottom bar test follows the dialogs and intents started by call, message, share and appoint.
 * The collect test edits the store's product list so that collect and uncollect fail or succeed in
 * turn.
 */
package com.brinovio.crmapp.ui.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.business.share.ShareActions;
import com.brinovio.crmapp.ui.product.appoint.page.AppointProductActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.MarketMsgActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.ProductDetailActivity;
import com.brinovio.crmapp.view._21SunPrivateChartView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

import static com.brinovio.crmapp.ui.product.ProductScreens.find;
import static com.brinovio.crmapp.ui.product.ProductScreens.jumpIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail, its chart and its bottom bar. */
public class ProductDetailTest extends AppTestBase {

    /**
     * Callers pass text that shows only after the detail has loaded, so views found afterwards are
     * already bound.
     */
    private Activity openDetail(String productId, String productType, String shows) {
        signIn();
        Activity detail = launch(ProductDetailActivity.class,
                jumpIntent(ProductDetailActivity.class, "productId", productId, "productType", productType));
        waitFor("the detail", () -> Screen.text(detail).contains(shows));
        return detail;
    }

    /** The chart loads the default (last) range; a range button loads its own; the chosen one again loads nothing. */
    @Test
    public void chartSwitchesRange() {
        Activity detail = openDetail("p2", "1", "产品资料");
        _21SunPrivateChartView chart = find(detail.getWindow().getDecorView(), _21SunPrivateChartView.class);
        View loading = chart.findViewById(R.id.tvLoading);
        TextView time = (TextView) chart.findViewById(R.id.tv_time);
        TextView index = (TextView) chart.findViewById(R.id.tv_hushen300_value);
        TextView months3 = (TextView) chart.findViewById(R.id.sun_private_auto_create_textview);
        // The range buttons get ids counting up from one base id. Adding 1 and 2 reaches the
        // second and third buttons, so this depends on that numbering.
        TextView months6 = (TextView) chart.findViewById(R.id.sun_private_auto_create_textview + 1);
        TextView year = (TextView) chart.findViewById(R.id.sun_private_auto_create_textview + 2);
        // The year button is the last range and the default one, so the first load should be for
        // it.
        assertEquals("近1年", year.getText().toString().trim());
        waitFor("the year's points", () -> loading.getVisibility() == View.GONE);
        // Year points label time as four digits, a hyphen and two digits. The three-month range
        // switches to two digits on each side.
        assertTrue(time.getText().toString().matches("\\d{4}-\\d\\d"));
        String yearIndex = index.getText().toString();
        int chosen = ContextCompat.getColor(detail, R.color.sun_private_text_name_c8a775);
        // The default range must already carry the highlight colour before any click.
        assertEquals(chosen, year.getCurrentTextColor());

        months3.performClick();
        // This is read right after the click and before waiting, so the loading text proves that a
        // request has started.
        assertEquals("正在加载", ((TextView) loading).getText().toString());
        waitFor("three months' points", () -> loading.getVisibility() == View.GONE);
        assertTrue(time.getText().toString().matches("\\d\\d-\\d\\d"));
        // The index value must differ from the one for the year, showing that the data really
        // reloaded.
        assertNotEquals(yearIndex, index.getText().toString());
        assertEquals(chosen, months3.getCurrentTextColor());
        // Exactly the clicked button is highlighted: the new one gains the colour and the old one
        // loses it.
        assertNotEquals(chosen, year.getCurrentTextColor());

        months6.performClick();
        waitFor("six months' points", () -> loading.getVisibility() == View.GONE);
        assertEquals(chosen, months6.getCurrentTextColor());
        assertNotEquals(chosen, months3.getCurrentTextColor());
        // Clicking the range already chosen leaves the loading view gone at once, so no request is
        // made.
        months6.performClick();
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** Call dialog and dial; the WeChat text page with WeChat, SMS and copy; share; appoint. */
    @Test
    public void bottomBarCallsSendsSharesAndAppoints() {
        Activity detail = openDetail("p2", "1", "产品资料");
        detail.findViewById(R.id.ll_call).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("陈曦", ((TextView) call.findViewById(R.id.tv_manager_name)).getText().toString());
        call.findViewById(R.id.tv_manager_call).performClick();
        // The dial intent is read from the application, since the dialog and not the detail
        // activity starts it.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55550102", dial.getDataString());

        detail.findViewById(R.id.ll_msg).performClick();
        Activity page = launchNextStarted();
        assertEquals(MarketMsgActivity.class, page.getClass());
        String text = "【启明量化2号】市场中性策略，回撤小。起投100万，风险等级R3，详情请咨询您的理财师。";
        assertTrue(Screen.text(page).contains(text));
        page.findViewById(R.id.ll_weixin).performClick();
        // Without WeChat installed the click only toasts. After installWeixin, the same click
        // starts an intent aimed at the WeChat package.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        installWeixin();
        page.findViewById(R.id.ll_weixin).performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActions.PACKAGE_WEIXIN, sent.getPackage());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        page.findViewById(R.id.ll_sms).performClick();
        Intent sms = shadowOf(page).getNextStartedActivity();
        // The SMS intent carries no number, and the text travels in the sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));
        page.findViewById(R.id.ll_copy).performClick();
        // Copying puts the whole message into the primary clip's first item and confirms it with a
        // toast.
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到粘贴板", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_weixin).performClick();
        String shared = shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // Only the start (the full fund name and a newline) and the end (the product page path
        // with its id) are checked. The string is passed as the message so a failure prints it.
        assertTrue(shared, shared.startsWith("启明量化对冲2号私募证券投资基金\n") && shared.endsWith("/page/product?productId=p2"));

        detail.findViewById(R.id.rl_appoint).performClick();
        Intent appoint = shadowOf(detail).getNextStartedActivity();
        // The appoint intent is checked by class name and extras. The name passed is the short
        // name, not the full name used in sharing.
        assertEquals(AppointProductActivity.class.getName(), appoint.getComponent().getClassName());
        assertEquals("p2", appoint.getStringExtra("productId"));
        assertEquals("1", appoint.getStringExtra("productType"));
        assertEquals("启明量化2号", appoint.getStringExtra("productName"));
    }

    /** Uncollect and collect flip the label only on success; failures toast and keep it; an unknown product shows the server's word. */
    @Test
    public void collectStatesAndFailures() {
        Activity detail = openDetail("p1", "1", "产品资料");
        TextView label = (TextView) detail.findViewById(R.id.tv_collection);
        assertEquals("已收藏", label.getText().toString());
        // This is the store's live list, so changes made here affect the requests the detail sends
        // next.
        List<JSONObject> products = backend.getStore().products;
        // The removed object is kept so it can be put back at index 0. While it is missing, the
        // uncollect below ends in the failure toast.
        JSONObject p1 = products.remove(0);

        detail.findViewById(R.id.ll_collection).performClick();
        waitFor("the failed uncollect", () -> "取消收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the label keeps its old state; it changes only on success.
        assertEquals("已收藏", label.getText().toString());

        products.add(0, p1);
        detail.findViewById(R.id.ll_collection).performClick();
        waitFor("the uncollect", () -> "收藏".equals(label.getText().toString()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // Collections are keyed by user id. The product must be gone from this user's set after
        // the successful uncollect.
        Set<String> collected = backend.getStore().collections.get("u1");
        assertFalse(collected.contains("p1"));

        // The product is removed again, so collect now fails and the label stays uncollected.
        products.remove(0);
        detail.findViewById(R.id.ll_collection).performClick();
        waitFor("the failed collect", () -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", label.getText().toString());

        // p99 is not in the store, so the screen shows the error text sent back by the server.
        Activity unknown = launch(ProductDetailActivity.class,
                jumpIntent(ProductDetailActivity.class, "productId", "p99", "productType", "1"));
        waitFor("the error", () -> Screen.text(unknown).contains("产品不存在"));
    }
}
