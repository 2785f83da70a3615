/*
 * Tests the message screen through its column bar and its ListView. The list field is set by each
 * test, and the helpers read it: types gives the row view types, row finds a laid-out row by
 * class, and open taps a row and reports the jump destination of the started screen. The tests
 * check each column's title and rows and what some rows open, that tapping a deal message marks it
 * read in the backend store and recolours it on return, and that the late answer of a column the
 * user has left does not disturb the column shown.
 */
package com.brinovio.crmapp.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.backend.Store;
import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.message.page.MessageActivity;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view._27MessageListItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message columns and their lists, rows that open their actions (the new-batch customers), and the read mark. */
public class MessageTest extends AppTestBase {
    /**
     * Must be assigned before types or row is used.
     */
    private ListView list;

    @Before
    public void touchMode() {
        // Touch mode is set before any screen is launched in the tests.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        signIn();
    }

    /** The row types of the list, in order. */
    private String types() {
        // Only ItemHolder items are counted, so other items such as headers are skipped; with no
        // adapter yet, the result is an empty string, which the first-column wait relies on.
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CRMViewUtils.ItemHolder) {
                out.append(((CRMViewUtils.ItemHolder) list.getAdapter().getItem(i)).viewType).append(' ');
            }
        }
        return out.toString().trim();
    }

    private View row(Class<?> type) {
        // Only rows laid out as children are searched, so the row must be on screen; the first
        // matching child is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + type.getSimpleName());
    }

    /** Taps the first row of the type and returns the destination and params of the screen it opens. */
    private String open(Class<?> type) {
        row(type).performClick();
        // For example, a row whose params carry destination customer_detail and no messageId gives
        // just "customer_detail".
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Map<?, ?> params = (Map<?, ?>) next.getSerializableExtra("key_intent_jump_param");
        return params.get("key_intent_jump_destination") + (params.containsKey("messageId") ? " " + params.get("messageId") : "");
    }

    private JSONObject message(String id) {
        Store store = backend.getStore();
        // The lookup runs while holding the store's lock, so it cannot overlap other code that
        // holds the same lock.
        synchronized (store) {
            return Store.find(store.messages, "id", id);
        }
    }

    @Test
    public void listsEachColumnsMessagesAndRowsOpenTheirActions() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.ll_message_entry).performClick();
        Activity messages = launchNextStarted();
        list = (ListView) messages.findViewById(R.id.lv_listview);
        waitFor("the first column", () -> !types().isEmpty());

        ViewGroup columns = (ViewGroup) messages.findViewById(R.id.ll_columns);
        String[] names = {"客户动态(1)", "新增客户(1)", "成交通知(2)", "系统通知(1)", "客服消息(1)"};
        // Each column's rows are pairs of a type-28 row and a content row; the deal column mixes
        // content types 27 and 29.
        String[] rows = {"28 35 28 35", "28 29 28 29", "28 27 28 29", "28 39 28 39", "28 34 28 34"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) columns.getChildAt(i)).getText().toString());
            columns.getChildAt(i).performClick();
            // The expected string is copied into a local variable that is never reassigned, so the
            // lambda can capture it.
            String expected = rows[i];
            waitFor(names[i], () -> types().equals(expected));
            // The rows must be laid out before row searches the list's children.
            idle();
            if (i == 0) {
                assertEquals("customer_detail", open(Class.forName("com.brinovio.crmapp.view._35MessageCustomerDynamicView")));
            } else if (i == 1) {
                // The new-customer row opens a real screen, so its content is checked instead of
                // the jump params.
                row(Class.forName("com.brinovio.crmapp.view._29MessageListBatchCustomView")).performClick();
                Activity batch = launchNextStarted();
                waitFor("the new customers", () -> Screen.text(batch).contains("韩冰"));
                assertTrue(Screen.text(batch).startsWith("[返回]\n新增客户\n"));
                assertTrue(Screen.text(batch).contains("梁宇\n13700000021\n暂未跟进\n[更多]\n宋佳"));
            } else if (i == 3) {
                assertEquals("web_page", open(Class.forName("com.brinovio.crmapp.view._39MessageListItemView")));
            }
        }
    }

    @Test
    public void aTappedDealMessageIsMarkedReadAndShownReadOnReturn() {
        MessageActivity messages = launch(MessageActivity.class);
        list = (ListView) messages.findViewById(R.id.lv_listview);
        // The columns arrive with the data, so the test waits for all five before tapping the
        // third.
        waitFor("the columns", () -> ((ViewGroup) messages.findViewById(R.id.ll_columns)).getChildCount() == 5);
        ((ViewGroup) messages.findViewById(R.id.ll_columns)).getChildAt(2).performClick();
        waitFor("the deal column", () -> types().startsWith("28 27"));
        idle();
        TextView name = (TextView) row(_27MessageListItemView.class).findViewById(R.id.tv_name);
        // #ABC3E8 is the read colour; an unread name starts in a different colour.
        assertTrue(name.getCurrentTextColor() != Color.parseColor("#ABC3E8"));

        row(_27MessageListItemView.class).performClick();
        // The detail screen is started for a result, and that result is delivered below.
        Intent detail = shadowOf(messages).getNextStartedActivityForResult().intent;
        assertEquals("c01", ((Map<?, ?>) detail.getSerializableExtra("key_intent_jump_param")).get("customerId"));
        // The tap alone marks message m5 read in the backend store.
        waitFor("the read mark", () -> message("m5").getBooleanValue("read"));

        // After a canceled result comes back, the row must turn to the read colour.
        shadowOf(messages).receiveResult(detail, Activity.RESULT_CANCELED, null);
        waitFor("the row shown read", () -> ((TextView) row(_27MessageListItemView.class).findViewById(R.id.tv_name)).getCurrentTextColor()
                == Color.parseColor("#ABC3E8"));
    }

    /** The answer of a column left while it loaded changes nothing on the column shown. */
    @Test
    public void aColumnLeftWhileLoadingLeavesTheShownColumnAlone() throws Exception {
        MessageActivity messages = launch(MessageActivity.class);
        list = (ListView) messages.findViewById(R.id.lv_listview);
        ViewGroup columns = (ViewGroup) messages.findViewById(R.id.ll_columns);
        waitFor("the first column", () -> types().equals("28 35 28 35"));
        // With the backend offline, the column-1 load cannot succeed, and switching straight back
        // to column 0 means its late answer must change nothing.
        backend.setOffline(true);
        columns.getChildAt(1).performClick();
        columns.getChildAt(0).performClick();
        // Runs about one second (50 × 20 ms), idling the main looper each time so that any late
        // callback runs, and the tip view must stay hidden throughout.
        for (int i = 0; i < 50; i++) {
            idle();
            assertEquals(View.GONE, messages.findViewById(R.id.tip_view).getVisibility());
            Thread.sleep(20);
        }
        // The rows are still the first column's rows.
        assertEquals("28 35 28 35", types());
    }
}
