package com.brinovio.crmapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brinovio.backend.BackendServer;
import com.brinovio.crmapp.common.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test (README): starts the backend stand-in, points the app's
 * SP_CONNECT_URL at it, launches the manifest's launcher activity on Robolectric and prints what
 * each screen the app opens on its own shows, for a few seconds of app time.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.shared();
        AppSettings.putString("SP_CONNECT_URL", backend.getBaseUrl());
        System.out.println("backend stand-in at " + backend.getBaseUrl());

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int second = 0; intent != null && second < 30; second++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
            System.out.print(Screen.text(activity));
            intent = null;
            for (int wait = 0; intent == null && wait < 5; wait++) {
                ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }
}
