/*
 * Drives the home screen's workspace under Robolectric against the backend's Store, which the test
 * reads and edits under the store's lock to know what the screen should show. Setup signs in,
 * launches HomeActivity and waits for the "共N项任务" count of today's tasks of user u1. Helpers find
 * calendar cells by arithmetic on the month grid and count list rows through the wrapped adapter.
 * The screen shows only what it last fetched, so each test that changes the store then refreshes
 * with a pull gesture, a day tap or a tab switch before waiting on the screen.
 */
package com.brinovio.crmapp.ui.workspace;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.backend.Store;
import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerDetailActivity;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.message.page.MessageActivity;
import com.brinovio.crmapp.ui.workspace.adapter.MonthCalendarAdpter;
import com.brinovio.crmapp.ui.workspace.view.HasTwoAdapterViewpager;
import com.brinovio.crmapp.view._30WorkspaceListItemNew;
import com.brinovio.crmapp.view._37WorkspaceListItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;
import java.util.TreeSet;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workspace's month calendar, the tasks of the chosen day, their dots, refresh and paging, and rows. */
public class WorkspaceTest extends AppTestBase {
    private HomeActivity home;
    private ListView list;

    @Before
    public void openWorkspace() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        signIn();
        home = launch(HomeActivity.class);
        list = (ListView) home.findViewById(R.id.lv_listview);
        // Setup ends only once today's list has loaded, so every test starts with today selected
        // and its rows in place.
        waitFor("today's tasks", () -> Screen.text(home).contains("共" + tasksOn(today()) + "项任务"));
    }

    private LocalDate today() {
        // Today is the store's date, not the device clock, so expected days match the dates the
        // store gives its tasks.
        return backend.getStore().today;
    }

    /** A day beside today in today's month, so that its cell is on the month shown. */
    private LocalDate anotherDayOfThisMonth() {
        // Tries the day before, then three days on, then three days back. For example, on the 1st
        // the day before is in the previous month, so the 4th is chosen.
        for (int offset : new int[]{-1, 3, -3}) {
            if (YearMonth.from(today().plusDays(offset)).equals(YearMonth.from(today()))) {
                return today().plusDays(offset);
            }
        }
        return today();
    }

    private int tasksOn(LocalDate day) {
        Store store = backend.getStore();
        synchronized (store) {
            // Counts tasks of every kind for user u1 whose "at" time the store maps to that day;
            // this is the N the tests expect in 共N项任务.
            return (int) store.tasks.stream().filter(t -> "u1".equals(t.getString("userId")) && store.dateOf(t.getLongValue("at")).equals(day)).count();
        }
    }

    private void addTaskToday(String content) {
        Store store = backend.getStore();
        synchronized (store) {
            store.tasks.add(new JSONObject().fluentPut("id", store.nextId("t")).fluentPut("userId", "u1").fluentPut("kind", "todo")
                    .fluentPut("customerId", "c02").fluentPut("at", store.at(0, "21:00")).fluentPut("content", content));
        }
    }

    private MonthCalendarAdpter calendar() {
        return (MonthCalendarAdpter) ((HasTwoAdapterViewpager) home.findViewById(R.id.calendar_viewpager)).getAdapter();
    }

    /** Cell i (0..41, rows of Sunday to Saturday) of the month page shown. */
    private ViewGroup cell(int i) {
        HasTwoAdapterViewpager pager = (HasTwoAdapterViewpager) home.findViewById(R.id.calendar_viewpager);
        // findMonthGroup gives the grid of the pager's current page; its children are the week
        // rows.
        ViewGroup month = calendar().findMonthGroup(pager.getCurrentItem());
        // Row i / 7, column i % 7. For example, cell 10 is row 1, column 3: the Wednesday of the
        // second week.
        return (ViewGroup) ((ViewGroup) month.getChildAt(i / 7)).getChildAt(i % 7);
    }

    /** The grid's cell of a day of the month shown: the month's first day sits in the column of its weekday. */
    private ViewGroup cellOf(LocalDate day) {
        // getValue() runs from Monday 1 to Sunday 7, and % 7 turns Sunday into column 0. For
        // example, a month starting on a Wednesday (3) puts its 15th at 3 + 14 = 17, which is row
        // 2, column 3, a Wednesday.
        return cell(day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.tv_date)).getText().toString();
    }

    private int rows() {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter's count covers the item rows alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private void pullDown() {
        View layout = home.findViewById(R.id.scrollableLayout);
        // A downward drag at x 100 from y 60 to y 400 in 10-pixel steps: DOWN at 60, MOVE from 70
        // to 390 and UP at 400, 35 events in all, sent to the scrollable layout as one gesture.
        for (int y = 60; y <= 400; y += 10) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, y == 60 ? MotionEvent.ACTION_DOWN : y == 400 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void showsTodaysTasksDealDotsAndTheMessageDotAndOpensRows() {
        // The title gives the year and a two-digit month, so March shows as "03月". The selected
        // day string is ISO, as LocalDate.toString writes it.
        assertEquals(String.format("%d年%02d月", today().getYear(), today().getMonthValue()), title());
        assertEquals(today().toString(), calendar().getSelectedDayString());

        TreeSet<Integer> dealDays = new TreeSet<>();
        Store store = backend.getStore();
        synchronized (store) {
            for (JSONObject t : store.tasks) {
                LocalDate d = store.dateOf(t.getLongValue("at"));
                if ("u1".equals(t.getString("userId")) && "deal".equals(t.getString("kind")) && YearMonth.from(d).equals(YearMonth.from(today()))) {
                    dealDays.add(d.getDayOfMonth());
                }
            }
        }
        // The store's data must hold a deal today, or the dot check below would not cover today's
        // cell.
        assertTrue(dealDays.contains(today().getDayOfMonth()));
        // The dotted days must equal the deal days exactly, so either a missing dot or a dot on a
        // day without a deal keeps the condition false.
        waitFor("the deal dots", () -> {
            TreeSet<Integer> dotted = new TreeSet<>();
            for (int day = 1; day <= today().lengthOfMonth(); day++) {
                if (cellOf(today().withDayOfMonth(day)).findViewById(R.id.vBlueDot).getVisibility() == View.VISIBLE) {
                    dotted.add(day);
                }
            }
            return dotted.equals(dealDays);
        });
        waitFor("the message dot", () -> home.findViewById(R.id.vMessageDot).getVisibility() == View.VISIBLE);

        // Clicks each visible customer-task row. The next started activity must be the customer
        // detail, with a customerId in its jump-parameter map.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof _37WorkspaceListItem) {
                list.getChildAt(i).performClick();
            }
        }
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(((Map<?, ?>) detail.getSerializableExtra("key_intent_jump_param")).containsKey("customerId"));

        // Takes the last visible new-customer row; the steps below need at least one such row.
        View newCustomer = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof _30WorkspaceListItemNew) {
                newCustomer = list.getChildAt(i);
            }
        }
        // The more button opens the row's bottom view. A tap on the content then opens the
        // customer detail and closes that view again.
        newCustomer.findViewById(R.id.rl_btn_more).performClick();
        idle();
        assertEquals(View.VISIBLE, newCustomer.findViewById(R.id.bottom_view).getVisibility());
        newCustomer.findViewById(R.id.rl_content).performClick();
        idle();
        assertEquals(CustomerDetailActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, newCustomer.findViewById(R.id.bottom_view).getVisibility());

        home.findViewById(R.id.ll_message_entry).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, home.findViewById(R.id.vMessageDot).getVisibility());
    }

    @Test
    public void tappedDaysAndTheMonthPickerChooseTheDayWhoseTasksShow() {
        // The summary's month and day are not zero-padded, so the 4th of March gives "3月4日".
        LocalDate day = anotherDayOfThisMonth();
        cellOf(day).performClick();
        String summary = day.getMonthValue() + "月" + day.getDayOfMonth() + "日";
        LocalDate chosen = day;
        waitFor("the tapped day's tasks", () -> Screen.text(home).contains(summary));
        assertTrue(Screen.text(home).contains("共" + tasksOn(chosen) + "项任务"));
        assertEquals(day.toString(), calendar().getSelectedDayString());

        // The grid's last cell is always a Saturday of the next month: the pager turns there and selects that day.
        LocalDate lastCell = today().withDayOfMonth(1).minusDays(today().withDayOfMonth(1).getDayOfWeek().getValue() % 7).plusDays(41);
        // For example, when the month starts on a Wednesday the grid starts 3 days before the 1st,
        // so cell 41 is the 1st plus 38 days, which falls in the next month for any month length.
        cell(41).performClick();
        idle();
        assertEquals(String.format("%d年%02d月", lastCell.getYear(), lastCell.getMonthValue()), title());
        assertEquals(lastCell.toString(), calendar().getSelectedDayString());

        home.findViewById(R.id.rl_date).performClick();
        idle();
        ViewGroup picker = (ViewGroup) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("timePickerDialog")).getView();
        // The picker's root holds the tool bar (cancel, title, sure) at index 0 and the wheels at
        // index 1. In the wheel row each wheel is followed by its unit label, so the year is child
        // 0, the month is child 2, and the sure button is child 2 of the tool bar.
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        LocalDate target = today().minusMonths(2);
        ((NumberPicker) wheels.getChildAt(0)).setValue(target.getYear());
        ((NumberPicker) wheels.getChildAt(2)).setValue(target.getMonthValue());
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        idle();
        assertEquals(String.format("%d年%02d月", target.getYear(), target.getMonthValue()), title());
        // Choosing a month through the picker selects that month's first day, not the day that was
        // selected before.
        assertEquals(target.withDayOfMonth(1).toString(), calendar().getSelectedDayString());
    }

    @Test
    public void aDayWithoutTasksShowsTheEmptyTipAndNoRowsOfTheDayBefore() {
        LocalDate day = anotherDayOfThisMonth();
        Store store = backend.getStore();
        synchronized (store) {
            // Drops every u1 task on that day, so the fetch made by the tap returns nothing.
            store.tasks.removeIf(t -> "u1".equals(t.getString("userId")) && store.dateOf(t.getLongValue("at")).equals(day));
        }
        // Today's rows are present first, so the 0 below shows the list was cleared, not that it
        // was never filled.
        assertTrue(rows() > 0);
        cellOf(day).performClick();
        waitFor("the empty tip", () -> Screen.text(home).contains("亲！今日暂无待办事项哦"));
        assertEquals(0, rows());
    }

    @Test
    public void aDealTaskWithoutANamePlaceholderIsListedPlain() {
        Store store = backend.getStore();
        synchronized (store) {
            // A deal task whose content is plain text. The check below expects that text on a
            // customer-task row exactly as stored.
            store.tasks.add(new JSONObject().fluentPut("id", store.nextId("t")).fluentPut("userId", "u1").fluentPut("kind", "deal")
                    .fluentPut("customerId", "c02").fluentPut("at", store.at(0, "21:00")).fluentPut("content", "今日有一笔打款"));
        }
        // The expected count includes the new task; it is kept in a local so the wait's lambda can
        // use it.
        int today = tasksOn(today());
        pullDown();
        waitFor("the refreshed day", () -> Screen.text(home).contains("共" + today + "项任务"));
        boolean listed = false;
        for (int i = 0; i < rows(); i++) {
            // Each row is built by getView with no view to reuse, so rows scrolled off screen are
            // checked as well as the list's visible children.
            View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
            listed |= row instanceof _37WorkspaceListItem && "今日有一笔打款".equals(((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        }
        assertTrue(listed);
    }

    @Test
    public void pullShowAgainAndLoadMoreFetchTheDayFromTheStandIn() {
        int today = tasksOn(today());
        // Eleven extra tasks make today longer than the first page's ten rows.
        for (int i = 0; i < 11; i++) {
            addTaskToday("补充任务" + i);
        }
        pullDown();
        waitFor("the refreshed first page", () -> Screen.text(home).contains("共" + (today + 11) + "项任务"));
        // The first page holds ten tasks plus one further row in the wrapped adapter. That row
        // stays after the next page loads, giving 1 + today + 11.
        assertEquals(1 + 10, rows());

        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The outer adapter counts the footer after the wrapped rows, so its last position is the
        // footer; clicking the view built for it asks for the next page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor("the next page", () -> rows() == 1 + today + 11);

        // One more task is added after the last fetch. Leaving the first tab and coming back must
        // fetch the day again for the count to reach today + 12.
        addTaskToday("再补充一项");
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.llTabsContainer);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        waitFor("the tab shown again", () -> Screen.text(home).contains("共" + (today + 12) + "项任务"));
    }
}
