/*
 * Drives sign-in with a mobile and password from the splash screen onward. The login screen must
 * refuse an empty mobile and a blank password without starting any screen. A successful sign-in
 * opens Home and leaves a ticket that the backend records as live. A simulated restart clears the
 * in-memory user and the certificate header, and `init` must restore the user from storage well
 * enough for a later request to succeed. Refusals and offline failures must keep the login screen
 * open with no user, and a refused key request must clear a random kept from an earlier success.
 */
package com.brinovio.crmapp.business.login;

import android.app.Activity;
import android.widget.EditText;

import com.brinovio.common.protocol.HttpHeaderManager;
import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.login.model.LoginKeyModel;
import com.brinovio.crmapp.business.login.page.LoginActivity;
import com.brinovio.crmapp.common.utils.AppSettings;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.message.request.HasMessageRequest;
import com.brinovio.crmapp.ui.welcome.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in with mobile and password, and the rules it rests on. */
public class LoginTest extends AppTestBase {
    /**
     * Result code of the latest model callback, where zero means no reply has arrived yet. The
     * waits poll for a non-zero value, so a test resets it to 0 before a second load.
     */
    private int code;
    private final BaseModel.IModelListener listener = (model, c, message, a, b, d) -> code = c;

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private LoginActivity openLogin() {
        // Sets the flag the splash reads, so the next started screen is the login screen that the
        // cast below assumes.
        AppSettings.putBoolean("notfirstopenapp", true);
        launch(SplashActivity.class);
        // Runs the tasks the splash posts within one second, so its start of the next screen has
        // happened before that screen is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (LoginActivity) launchNextStarted();
    }

    @Test
    public void signInFromSplashOpensHomeAndTheUserOutlivesARestart() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btLogin).performClick();
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etMobile, MOBILE);
        // A password of spaces only must count as empty, so the check has to trim it before
        // testing.
        type(login, R.id.etPass, "  ");
        login.findViewById(R.id.btLogin).performClick();
        assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start another screen.
        assertNull(launchNextStarted());

        type(login, R.id.etPass, "secret1");
        login.findViewById(R.id.btLogin).performClick();
        waitFor("the sign-in", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(launchNextStarted() instanceof HomeActivity);
        String ticket = UserInfoManager.getInstance().getUserInfo().ticket;
        // The ticket held on the device must name a session that the backend records as live.
        assertEquals("live", backend.getStore().tickets.get(ticket).getString("state"));

        // A restart: the new process has neither the user in memory nor the header, only what was stored.
        Field instance = UserInfoManager.class.getDeclaredField("instance");
        // Setting the private static `instance` to null makes `getInstance` build a fresh manager,
        // as a new process would.
        instance.setAccessible(true);
        instance.set(null, null);
        // With the header gone, a successful call below has to rest on what `init` reloads from
        // storage.
        HttpHeaderManager.getInstance().removeHeader("X-Request-Certificate");
        UserInfoManager.getInstance().init();
        assertEquals(ticket, UserInfoManager.getInstance().getUserInfo().ticket);
        assertEquals("王晓明", UserInfoManager.getInstance().getUserInfo().baseInfo.realName);
        HasMessageRequest call = new HasMessageRequest();
        call.addListener(listener);
        call.load();
        waitFor("a call with the stored ticket", () -> code != 0);
        // The call must reply with code 1, the value this test takes as an accepted request.
        assertEquals(1, code);
    }

    @Test
    public void unknownMobileAndNoNetworkAreToldAndKeepTheScreen() {
        LoginActivity login = openLogin();
        type(login, R.id.etMobile, "13700000000");
        type(login, R.id.etPass, "secret1");
        login.findViewById(R.id.btLogin).performClick();
        // An unregistered mobile gets the backend's refusal as a toast, and the screen does not
        // close.
        waitFor("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        // Offline, the request fails before reaching the backend, so the connection-error toast
        // shows instead of a reply.
        backend.setOffline(true);
        type(login, R.id.etMobile, MOBILE);
        login.findViewById(R.id.btLogin).performClick();
        waitFor("no network", () -> "无法连接网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Neither the refusal nor the network failure may leave a user stored.
        assertNull(UserInfoManager.getInstance().getUserInfo());
    }

    @Test
    public void aFailedKeyRequestLeavesNoEarlierRandom() {
        LoginKeyModel keys = new LoginKeyModel();
        keys.addListener(listener);
        keys.setMobile(MOBILE);
        keys.load();
        // The first load, with a registered mobile, gets a random key back.
        waitFor("a random", () -> code != 0);
        assertNotNull(keys.getRandomKey());

        // Reset so the wait below sees only the reply to the second load.
        code = 0;
        keys.setMobile("13700000000");
        keys.load();
        waitFor("the refusal", () -> code != 0);
        assertEquals(10001, code);
        // After the refusal (code 10001 for the unregistered mobile), the random from the first
        // load must be gone, so a later sign-in cannot reuse it.
        assertNull(keys.getRandomKey());
    }
}
