/*
 * Tests the customer list shown as Home's second tab. Rows are read through the base class as
 * names or as the text of the total and group rows. Most actions are waited on until those rows
 * change. Paging, the column menu, sort direction and the combined filters are checked against the
 * backend's seeded customers. The row panel's focus, follow-up and call actions are checked for
 * their effect on the rows and the backend, and for the screens they start with jump params.
 */
package com.brinovio.crmapp.customer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerDetailActivity;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerFollowActivity;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer list as Home's tab "客户". */
public class CustomerListTest extends CustomerTestBase {

    /**
     * The sort and column menus are both popups holding a `listView`, so this serves both.
     */
    private ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.listView);
    }

    private void sort(int position) {
        tab.findViewById(R.id.rlSort).performClick();
        ListView items = popupList();
        // The wait needs the rows to change, so a sort that leaves the order as it was would time
        // out.
        waitForChange(() -> items.performItemClick(null, position, position));
    }

    private int arrow() {
        // Compares the arrow by the resource it was created from, which tells the two directions
        // apart.
        return shadowOf(((ImageView) tab.findViewById(R.id.ivArrow)).getDrawable()).getCreatedFromResId();
    }

    private View filterDialog() {
        tab.findViewById(R.id.rlFilter).performClick();
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void tapPanel(String name, int button) {
        row(name).findViewById(R.id.rl_btn_more).performClick();
        idle();
        // The panel must be open before its buttons are clicked.
        assertEquals(View.VISIBLE, row(name).findViewById(R.id.bottom_view).getVisibility());
        row(name).findViewById(button).performClick();
    }

    @Test
    public void showsTheFollowedGroupThenEveryCustomerPageByPageAndByColumn() {
        openCustomerTab();
        // First page: the total, three followed customers, the group row, then ten customers.
        assertEquals(asList("共25位客户", "赵敏", "李强", "张伟", "我关注的", "韩冰", "谢芳", "郑凯", "宋佳", "梁宇",
                "罗欣", "马超", "郭静", "何涛", "林娜"), rows());
        waitForChange(() -> footer().performClick());
        assertEquals(asList("高峰", "朱琳"), rows().subList(15, 17));
        waitForChange(() -> footer().performClick());
        List<String> all = rows();
        assertEquals(asList("李强", "王芳", "张伟"), all.subList(27, 30));
        // The last 25 rows are all distinct, so paging neither repeats nor skips a customer.
        assertEquals(25, new HashSet<>(all.subList(5, 30)).size());
        // After every customer is loaded, the footer reports that there is no more to load.
        assertEquals("没有更多了", footerText(footer()));

        tab.findViewById(R.id.title).performClick();
        ListView columns = popupList();
        assertEquals(4, columns.getCount());
        columns.performItemClick(null, 1, 1);
        waitFor("the column's customers", () -> !rows().isEmpty());
        assertEquals("成交客户", ((TextView) tab.findViewById(R.id.title)).getText().toString());
        // Column 1 counts 4 customers, while the followed group still heads the list.
        assertEquals(asList("共4位客户", "赵敏", "李强", "张伟", "我关注的", "吴婷", "赵敏", "李强", "张伟"), rows());
    }

    @Test
    public void sortTogglesItsDirectionAndFilterNarrowsUntilReset() {
        openCustomerTab();
        sort(1);
        assertEquals("最近跟进", ((TextView) tab.findViewById(R.id.tvSort)).getText().toString());
        // The first choice of sort 1 sorts descending; choosing it again flips it to ascending.
        assertEquals(asList("共25位客户", "李强", "张伟", "孙丽"), rows().subList(0, 4));
        assertEquals(R.drawable.des_arrow, arrow());
        sort(1);
        assertEquals(asList("共25位客户", "黄勇", "徐斌", "胡军"), rows().subList(0, 4));
        assertEquals(R.drawable.asc_arrow, arrow());
        sort(3);
        // Switching to another sort key starts again at descending.
        assertEquals(R.drawable.des_arrow, arrow());

        View filter = filterDialog();
        ((View) find(filter, "女").getParent()).performClick();
        ((View) find(filter, "A类").getParent()).performClick();
        waitForChange(() -> find(filter, "确定").performClick());
        // Both filters apply together, leaving 4 customers.
        assertEquals(asList("共4位客户", "吴婷", "谢芳", "赵敏", "朱琳"), rows());

        View again = filterDialog();
        find(again, "重置").performClick();
        // Reset is clicked twice, so a second reset on cleared filters must do no harm.
        find(again, "重置").performClick();
        waitForChange(() -> find(again, "确定").performClick());
        assertEquals("共25位客户", rows().get(0));
        // The total is back to 25 and only a first page is loaded.
        assertEquals(11, rows().size());
    }

    @Test
    public void focusToggleMovesACustomerIntoTheFollowedGroupAndOut() {
        openCustomerTab();
        tapPanel("韩冰", R.id.rl_concern);
        waitFor("the focus", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.getStore().customer("c25").getBooleanValue("isConcern"));
        // A newly focused customer joins the group at the top and also keeps its place in the full
        // list.
        assertEquals(asList("共25位客户", "韩冰", "赵敏", "李强", "张伟", "我关注的", "韩冰", "谢芳"), rows().subList(0, 8));

        tapPanel("赵敏", R.id.rl_concern);
        waitFor("the unfocus", () -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.getStore().customer("c07").getBooleanValue("isConcern"));
        // Removing focus takes the customer out of the group and shortens it.
        assertEquals(asList("共25位客户", "韩冰", "李强", "张伟", "我关注的", "韩冰"), rows().subList(0, 6));

        // a customer taken away meanwhile: the stand-in refuses, nothing moves
        backend.getStore().customer("c24").put("userId", "u2");
        // Rows before the refused click, so the list can be shown not to move.
        List<String> before = rows();
        tapPanel("谢芳", R.id.rl_concern);
        waitFor("the refusal", () -> "无权操作该客户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, rows());
        assertFalse(backend.getStore().customer("c24").getBooleanValue("isConcern"));
    }

    @Test
    public void noColumnsShowsTheEmptyTip() {
        // An empty column list must give the tab's empty tip instead of a list.
        backend.getStore().seed.put("customerColumns", new JSONArray());
        signIn();
        home = launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.llTabsContainer)).getChildAt(1).performClick();
        waitFor("the empty tip", () -> Screen.text(home).contains("暂无数据"));
    }

    @Test
    public void rowOpensDetailAndItsPanelFollowUpAndCall() {
        openCustomerTab();
        row("韩冰").findViewById(R.id.rl_content).performClick();
        // Clicking a row's content opens the detail with the customer's id in the jump params.
        assertJump(CustomerDetailActivity.class, "customerId", "c25");

        tapPanel("韩冰", R.id.rl_follow_up);
        Map<String, String> follow = assertJump(CustomerFollowActivity.class, "customerId", "c25");
        assertEquals("韩冰", follow.get("customerName"));
        idle();
        // Choosing an action from the panel closes it again.
        assertEquals(View.GONE, row("韩冰").findViewById(R.id.bottom_view).getVisibility());

        tapPanel("韩冰", R.id.rl_mobile);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        assertEquals("13700000025", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the call dialog both opens the dialer with the number and starts a follow-up
        // preset to the phone type.
        call.findViewById(R.id.tv_confirm).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000025", dial.getDataString());
        assertEquals("follow.type.tel", assertJump(CustomerFollowActivity.class, "customerId", "c25").get("selectCode"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> assertJump(Class<?> screen, String key, String value) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra("key_intent_jump_param");
        assertEquals(value, params.get(key));
        return params;
    }
}
