/*
 * A single test launches the splash screen three times on shared state. The first run goes to the
 * guide and the second to login, relying on what the first run left behind. After signIn, the
 * third run waits for the splash to replace the stored ticket from the backend and then goes to
 * Home. After each launch the main looper advances one second, so starts the splash posts within
 * that time run.
 */
package com.brinovio.crmapp;

import android.app.Activity;

import com.brinovio.crmapp.business.login.page.LoginActivity;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.welcome.GuideActivity;
import com.brinovio.crmapp.ui.welcome.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first run shows the guide, a later run without a user the login, a stored user Home. */
public class StartFlowTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideThenLaterRunsGoToLoginOrHome() {
        launch(SplashActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity guide = launchNextStarted();
        assertEquals(GuideActivity.class, guide.getClass());

        launch(SplashActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class, launchNextStarted().getClass());

        signIn();
        // The ticket is taken before the splash launches, so the wait below can tell when it has
        // been replaced.
        String oldTicket = com.brinovio.crmapp.business.login.UserInfoManager.getInstance().getUserInfo().ticket;
        launch(SplashActivity.class);
        // waitFor is needed because the refresh answer arrives on a network thread, and idling the
        // main looper alone would not wait for it.
        waitFor("the ticket refresh", () -> !oldTicket.equals(
                com.brinovio.crmapp.business.login.UserInfoManager.getInstance().getUserInfo().ticket));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity home = launchNextStarted();
        assertTrue(home instanceof HomeActivity);
    }
}
