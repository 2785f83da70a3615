/*
 * Checks that an auth error, whether from a live request or passed straight to the error view,
 * clears the user and shows the relogin dialog. Confirming the dialog must start login flagged as
 * coming from splash. `LoginManager` keeps a private flag for a showing dialog, so each test first
 * resets it by reflection. One test expires the ticket at the backend and triggers a request from
 * the workspace calendar. The other feeds a list of codes to `CommonTipsView` and expects the
 * dialog only for the auth set.
 */
package com.brinovio.crmapp.business.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.login.page.AboutActivity;
import com.brinovio.crmapp.business.login.page.LoginActivity;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.workspace.adapter.MonthCalendarAdpter;
import com.brinovio.crmapp.ui.workspace.view.HasTwoAdapterViewpager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An auth error from a call opens the relogin dialog; confirming it opens login. */
public class ReloginTest extends AppTestBase {

    /** LoginManager lives as long as the test JVM; a dialog left open by an earlier test must not hold it back. */
    @Before
    public void noReloginDialogShowing() throws Exception {
        Field showing = LoginManager.class.getDeclaredField("reloginShowing");
        showing.setAccessible(true);
        showing.set(LoginManager.getInstance(), false);
    }

    /** Confirms the relogin dialog if one shows; returns the login screen it opens, or null when none showed. */
    private Intent confirmRelogin() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // `getLatestDialog` can return a dialog that has already closed, so only a dialog still
        // showing counts as a relogin prompt.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        assertEquals("重新登录", ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFromSplash", false));
        return login;
    }

    @Test
    public void anExpiredTicketOnTheWorkspaceAsksToSignInAgain() {
        signIn();
        HomeActivity home = launch(HomeActivity.class);
        // More than one child means the day's tasks have loaded, so the ticket expires only after
        // the first requests have succeeded.
        waitFor("the day's tasks", () -> ((ViewGroup) home.findViewById(R.id.lv_listview)).getChildCount() > 1);
        backend.expireTicket(UserInfoManager.getInstance().getUserInfo().ticket);

        HasTwoAdapterViewpager pager = (HasTwoAdapterViewpager) home.findViewById(R.id.calendar_viewpager);
        // Clicking a cell of the current month's page starts a request, which now meets the
        // expired ticket.
        ViewGroup month = ((MonthCalendarAdpter) pager.getAdapter()).findMonthGroup(pager.getCurrentItem());
        ((ViewGroup) month.getChildAt(2)).getChildAt(3).performClick();
        waitFor("the relogin dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("登录已过期，请重新登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // The user is cleared as soon as the dialog shows, before it is confirmed.
        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertNotNull(confirmRelogin());
        // Confirming the dialog also finishes Home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void everyAuthCodeAndNoOtherOpensTheDialog() {
        // The auth set is 20000–20002, 9017 and 9018. 20003 lies just past the range, and 8999 and
        // -5 lie outside it, so both edges are checked.
        for (int code : new int[]{20000, 20001, 20002, 9017, 9018, 20003, 8999, -5}) {
            // Signs in again each round, because an auth code clears the user.
            signIn();
            Activity screen = launch(AboutActivity.class);
            // Cleared so that `confirmRelogin` sees only a dialog raised by this round's code.
            ShadowDialog.reset();
            new CommonTipsView(screen).showErrorView("请重新登录", code);
            // For example, 20001 gives true, so a dialog and no user are expected; 20003 gives
            // false, so there is no dialog and the user is kept.
            boolean auth = code >= 20000 && code <= 20002 || code == 9017 || code == 9018;
            assertEquals("code " + code, auth, confirmRelogin() != null);
            assertEquals("code " + code, auth, UserInfoManager.getInstance().getUserInfo() == null);
        }
    }
}
