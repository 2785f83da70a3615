/*
 * Robolectric tests of push handling, from device binding to the screens a notification opens.
 * Home's push setup binds the device to the signed-in user in the backend store; a broadcast
 * carrying a payload then posts a PushMessageEvent on EventBus and a notification whose tap intent
 * resolves to BrinovioOpenActivity, which routes to the customer detail. PushDispatcher is also
 * fed raw payloads directly: struct messages go to the Eventer registered for their business type,
 * and notices post notifications. Static state in AppInit, GeTuiPushManager, BusinessRegistry and
 * EventBus outlives a test, so each test resets or unregisters what it changed.
 */
package com.brinovio.crmapp.ui.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.app.AppInit;
import com.brinovio.crmapp.entity.eventbus.PushMessageEvent;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerDetailActivity;
import com.brinovio.crmapp.ui.handlemessage.push.PushDispatcher;
import com.brinovio.crmapp.ui.handlemessage.push.customer.BusinessRegistry;
import com.brinovio.crmapp.ui.handlemessage.push.customer.controller.notity.NotifyActivity;
import com.brinovio.crmapp.ui.handlemessage.push.customer.eventer.Eventer;
import com.brinovio.crmapp.ui.home.activity.BrinovioOpenActivity;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.push.getui.GeTuiPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Client id and device binding, payloads as the push service delivers them, notifications and their routes. */
public class PushTest extends AppTestBase {

    /**
     * EventBus of this generation finds subscriber methods named onEvent by reflection, so the
     * class and method are public; received counts the push events delivered.
     */
    public static class Events {
        int received;

        public void onEvent(PushMessageEvent event) {
            received++;
        }
    }

    /**
     * Builds a msgType 1 notice payload by string concatenation; title and jumpUrl go in
     * unescaped, so they must not contain quotes or backslashes.
     */
    private static String notice(String title, String jumpUrl) {
        return "{\"msgType\":1,\"id\":\"n1\",\"data\":{\"businessType\":1,\"title\":\"" + title
                + "\",\"content\":\"王芳成为您的新客户\",\"action\":{\"jumpUrl\":\"" + jumpUrl + "\",\"checkLogin\":true}}}";
    }

    /**
     * Reads every notification posted so far through the shadow of the system NotificationManager.
     */
    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Sets a static field, even a private one, through reflection; the null receiver only works
     * for static fields.
     */
    private static void reset(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void deviceIsBoundAndAPushBecomesANotificationThatOpensItsRoute() throws Exception {
        signIn();
        // A new process: the push setup of Home runs again.
        reset(AppInit.class, "pushInitialized", false);
        // Clearing the singleton makes Home's setup create a new push manager and register the
        // device again.
        reset(GeTuiPushManager.class, "instance", null);
        launch(HomeActivity.class);
        // The binding is stored under the signed-in user's id, u1, once the push client reports
        // its id.
        waitFor("the device binding", () -> backend.getStore().devices.containsKey("u1"));
        JSONObject device = backend.getStore().devices.get("u1");
        assertEquals("Getui", device.getString("pushProvider"));
        assertTrue(device.getString("pushDeviceId").length() > 0);

        Events events = new Events();
        EventBus.getDefault().register(events);
        // The payload travels as UTF-8 bytes the way the push service hands it over; setPackage
        // keeps the broadcast inside the app.
        Intent push = new Intent("com.igexin.sdk.action.crmapp").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", notice("新客户", "zcmallcrm://customer_detail?customerId=c05").getBytes("UTF-8"));
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Running the main looper lets the receiver handle the broadcast before anything is
        // checked.
        idle();
        // Unregistering before asserting keeps the subscriber off the shared EventBus for later
        // tests.
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.received);

        Notification notification = notifications().get(0);
        assertEquals("新客户", shadowOf(notification).getContentTitle().toString());
        assertEquals("王芳成为您的新客户", shadowOf(notification).getContentText().toString());
        // The saved intent is the one the PendingIntent would fire when the user taps the
        // notification.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Uri.parse("zcmallcrm://customer_detail?customerId=c05"), tap.getData());
        // The custom-scheme URI must resolve through the manifest to BrinovioOpenActivity, which
        // turns it into a screen.
        assertEquals(BrinovioOpenActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        launch(BrinovioOpenActivity.class, tap);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The query parameter of the jump URL reaches the detail screen as customerId in the
        // jump-param map.
        assertEquals("c05", ((Map<?, ?>) detail.getSerializableExtra("key_intent_jump_param")).get("customerId"));
    }

    @Test
    public void aNoticeWithoutAnActionStillShows() {
        // The notice carries no action object, yet it still posts a notification with its title.
        PushDispatcher.getInstance().dispatch("{\"msgType\":1,\"id\":\"n2\",\"data\":{\"businessType\":1,\"title\":\"新客户\",\"content\":\"王芳成为您的新客户\"}}");
        assertEquals("新客户", shadowOf(notifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void payloadTypesReachTheirHandlers() {
        List<JSONObject> structs = new ArrayList<>();
        Eventer<JSONObject> eventer = new Eventer<JSONObject>() {
            @Override
            public void handle(JSONObject obj) {
                structs.add(obj);
            }

            @Override
            public Class<JSONObject> getModelClass() {
                return JSONObject.class;
            }
        };
        // Business type 7 gets a handler that collects each struct it is given.
        BusinessRegistry.getInstance().register(7, eventer);
        PushDispatcher dispatcher = PushDispatcher.getInstance();
        dispatcher.dispatch("{\"msgType\":3,\"id\":\"s1\",\"data\":{\"businessType\":7,\"struct\":{\"customerId\":\"c01\"}}}");
        // Type 8 has no registered handler, so this struct reaches no one.
        dispatcher.dispatch("{\"msgType\":3,\"id\":\"s2\",\"data\":{\"businessType\":8,\"struct\":{\"customerId\":\"c02\"}}}");
        // A msgType 2 payload with business type 7 neither reaches the struct handler nor posts a
        // notification.
        dispatcher.dispatch("{\"msgType\":2,\"id\":\"b1\",\"data\":{\"businessType\":7,\"title\":\"t\"}}");
        // Text that is not JSON must be dropped without an exception escaping dispatch.
        dispatcher.dispatch("not a payload");
        // Removing the handler keeps the shared registry clean for other tests.
        BusinessRegistry.getInstance().unregister(7, eventer);
        assertEquals(1, structs.size());
        assertEquals("c01", structs.get(0).getString("customerId"));
        // Of the four payloads above, only the type 7 struct had an effect, and none posted a
        // notification.
        assertTrue(notifications().isEmpty());

        // Plain notifications take turns on three ids: the fourth replaces the oldest.
        for (int i = 1; i <= 4; i++) {
            dispatcher.dispatch(notice("通知" + i, "zcmallcrm://home"));
        }
        List<String> titles = new ArrayList<>();
        for (Notification n : notifications()) {
            titles.add(shadowOf(n).getContentTitle().toString());
        }
        assertEquals(3, titles.size());
        // The list is the failure message, so a wrong set of titles shows which ones are left.
        assertTrue(titles.toString(), titles.contains("通知4") && !titles.contains("通知1"));
    }

    @Test
    public void aSecondNoticeOnTheOpenNoticeScreenShowsItsOwnText() {
        Application app = RuntimeEnvironment.getApplication();
        NotifyActivity.start(app, "新客户", "王芳成为您的新客户", null);
        ActivityController<NotifyActivity> screen = Robolectric.buildActivity(NotifyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        NotifyActivity.start(app, "成交", "李强已成交", null);
        // The title and content checked next must come from the second intent, not stay from the
        // first.
        screen.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals("成交", ((TextView) screen.get().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("李强已成交", ((TextView) screen.get().findViewById(R.id.tvContent)).getText().toString());
    }
}
