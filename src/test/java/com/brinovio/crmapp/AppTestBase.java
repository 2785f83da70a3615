package com.brinovio.crmapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.brinovio.backend.BackendServer;
import com.brinovio.common.protocol.HttpHeaderManager;
import com.brinovio.crmapp.business.login.LoginManager;
import com.brinovio.crmapp.business.login.UserInfoManager;
import com.brinovio.crmapp.business.share.ShareActions;
import com.brinovio.crmapp.common.utils.AppSettings;
import com.brinovio.crmapp.entity.response.UserInfo;
import com.brinovio.crmapp.model.api.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app on Robolectric against the backend stand-in (one per sandbox, reseeded before each test),
 * with nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MOBILE = "13800138000";

    protected BackendServer backend;

    @Before
    public void pointAppAtBackend() {
        backend = BackendServer.shared();
        backend.reset();
        AppSettings.putString("SP_CONNECT_URL", backend.getBaseUrl());
        assertEquals(backend.getBaseUrl(), ApiUrls.defaultHost());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoManager.getInstance().clearUserInfo();
    }

    /**
     * The process outlives the test: answers still on their way would reach the next test's
     * screens (and an old ticket's auth error would sign its user out), so they are cancelled.
     */
    @After
    public void cancelAnswersOnTheirWay() throws Exception {
        Field queue = HttpHeaderManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(HttpHeaderManager.getInstance())).cancelAll(request -> true);
    }

    /** Signs the first seeded user in as a finished login does: a live ticket kept by LoginManager. */
    protected void signIn() {
        UserInfo user = new UserInfo();
        user.ticket = backend.issueTicket(MOBILE);
        user.baseInfo = new UserInfo.BaseInfo();
        user.baseInfo.mobile = MOBILE;
        LoginManager.getInstance().completeLogin(user);
        idle();
    }

    /** WeChat as if installed: its share screen takes plain-text sends. */
    protected static void installWeixin() {
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = ShareActions.PACKAGE_WEIXIN;
        weixin.activityInfo.name = "ShareImgUI";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(ShareActions.PACKAGE_WEIXIN), weixin);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; answers arrive from the network threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** The activity the app asked to start last, created and resumed; null when none was started. */
    protected static Activity launchNextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
