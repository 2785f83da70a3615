/*
 * Checks the personal centre reached by clicking the user area on Home. It must show the stored
 * name followed by the mobile in dashed groups, and open About and the collected-products list. A
 * successful logout drops the ticket at the backend, clears the login state, finishes Home and the
 * centre, and starts login flagged as coming from splash. An offline logout must leave the screen
 * and the login state unchanged.
 */
package com.brinovio.crmapp.business.login;

import android.content.Intent;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.business.login.page.AboutActivity;
import com.brinovio.crmapp.business.login.page.LoginActivity;
import com.brinovio.crmapp.business.login.page.PersonalCenterActivity;
import com.brinovio.crmapp.entity.response.UserInfo;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.usercenter.collect.MyCollectProductList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre shows the user, opens About and the collected products, and logs out. */
public class PersonalCenterTest extends AppTestBase {

    private PersonalCenterActivity openFromWorkspace() {
        signIn();
        UserInfo user = UserInfoManager.getInstance().getUserInfo();
        // A known real name is saved before Home is launched, so the centre reads it and the
        // screen text can be asserted.
        user.baseInfo.realName = "王晓明";
        UserInfoManager.getInstance().saveUserInfo(user);
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.ll_user).performClick();
        return (PersonalCenterActivity) launchNextStarted();
    }

    private static Intent nextStarted() {
        // Each call takes the next queued started intent off the application, so every click is
        // checked against the intent it started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheUserOpensItsEntriesAndLogsOut() {
        PersonalCenterActivity centre = openFromWorkspace();
        String screen = Screen.text(centre);
        // The whole screen text is the failure message, so a mismatch shows what was rendered.
        assertTrue(screen, screen.contains("王晓明\n138-0013-8000\n"));
        centre.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        centre.findViewById(R.id.rl_my_product).performClick();
        assertEquals(MyCollectProductList.class.getName(), nextStarted().getComponent().getClassName());

        String ticket = UserInfoManager.getInstance().getUserInfo().ticket;
        centre.findViewById(R.id.button_logout).performClick();
        waitFor("the logout", centre::isFinishing);
        // The backend marks the ticket dropped, so the logout request reached it before local
        // state was cleared.
        assertEquals("dropped", backend.getStore().tickets.get(ticket).getString("state"));
        assertFalse(LoginManager.getInstance().isLoggedIn());
        // Logout also finishes the Home screen the centre was opened from.
        assertTrue(HomeActivity.getInstance().isFinishing());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFromSplash", false));
    }

    @Test
    public void aFailedLogoutKeepsTheUser() {
        PersonalCenterActivity centre = openFromWorkspace();
        backend.setOffline(true);
        centre.findViewById(R.id.button_logout).performClick();
        waitFor("the failure", () -> "无法连接网络".equals(ShadowToast.getTextOfLatestToast()));
        // When the logout request fails, the centre stays open and the user stays logged in.
        assertFalse(centre.isFinishing());
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
