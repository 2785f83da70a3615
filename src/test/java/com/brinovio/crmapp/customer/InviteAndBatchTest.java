/*
 * Drives the customer screens under Robolectric with helpers inherited from the base class
 * (openCustomerTab, launchNextStarted, waitFor, jumpTo, jumpIntent). The first test registers one
 * share target with the shadow package manager, opens the invite screen from the customer tab's
 * add popup, and checks the QR image, the shared text and the toast for the second share button.
 * The other two open the new-batch customer screen for message m6: one checks its title and rows,
 * and the other checks that destroying it leaves the list's adapter off the default EventBus.
 */
package com.brinovio.crmapp.customer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerNewBatchActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite a customer from the list's "+"; the deal customers a message opens. */
public class InviteAndBatchTest extends CustomerTestBase {

    @Test
    public void inviteShowsTheQrCodeAndSharesToWechatOrSaysQqIsMissing() {
        // Registers an activity in package com.tencent.mm that accepts ACTION_SEND of text/plain
        // in the default category, so the share intent from the invite screen resolves; nothing is
        // registered for the second share button, which is why the toast at the end appears.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        apps.addActivityIfNotPresent(wechat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // A checked exception here would leave the filter without its type, so it is turned
            // into a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
        apps.addIntentFilterForActivity(wechat, send);

        openCustomerTab();
        tab.findViewById(R.id.add_customer).performClick();
        // The add button opens a popup rather than a screen, so the invite entry is found in the
        // application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_invite).performClick();
        Activity invite = launchNextStarted();
        // The tip view covers the screen while the invite data loads, so the QR code is only
        // checked after the tip view stops being visible.
        waitFor("the QR code", () -> invite.findViewById(R.id.tip_view).getVisibility() != View.VISIBLE);
        assertTrue(Screen.text(invite).contains("邀请客户"));
        SimpleDraweeView qr = invite.findViewById(R.id.iv_qrcode);
        // hasController only proves that an image request was set on the view, not that a bitmap
        // was decoded.
        assertTrue(qr.hasController());

        invite.findViewById(R.id.ll_weixin).performClick();
        Intent shared = shadowOf(invite).getNextStartedActivity();
        // Action and package are compared as one list so that a failure shows both values
        // together.
        assertEquals(asList(Intent.ACTION_SEND, "com.tencent.mm"), asList(shared.getAction(), shared.getPackage()));
        // The shared text is the greeting lines followed by the invite page URL on the test
        // backend, with the code WXM2024.
        assertEquals("王晓明邀请您成为TA的客户\n扫码添加理财师，获取专属服务\n" + backend.getBaseUrl() + "/page/invite?code=WXM2024",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        invite.findViewById(R.id.ll_qq).performClick();
        // No activity accepts the second share button's intent, so the screen shows a toast
        // instead of starting one.
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDealListIsTitledDealCustomersAndShowsTheMessagesCustomers() {
        signIn();
        // type 1 selects the deal-customer title; the third test passes only messageId.
        Activity deal = jumpTo(CustomerNewBatchActivity.class, "messageId", "m6", "type", "1");
        // The wait uses the last expected name, so every row is bound before the whole screen text
        // is compared.
        waitFor("the deal customers", () -> Screen.text(deal).contains("赵敏"));
        assertTrue(Screen.text(deal).startsWith("[返回]\n成交客户\n"));
        // Each row is rendered as name, phone, follow-up text and a more button, and the rows keep
        // the order given.
        assertTrue(Screen.text(deal).contains("张伟\n13700000001\n2天前跟进\n[更多]\n李强\n13700000003\n1天前跟进\n[更多]\n赵敏"));
    }

    @Test
    public void aClosedDealListLeavesTheEventBus() {
        signIn();
        // The test builds the screen through a controller instead of jumpTo so that it can call
        // destroy on it.
        ActivityController<CustomerNewBatchActivity> deal = Robolectric.buildActivity(CustomerNewBatchActivity.class,
                jumpIntent(CustomerNewBatchActivity.class, "messageId", "m6")).setup();
        ListView list = deal.get().findViewById(R.id.lv_listview);
        // The ListView's adapter is wrapped for headers, so the inner adapter is the object
        // checked against the EventBus.
        Object controller = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        deal.destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller));
    }
}
